#!/usr/bin/env bash
# Starts a local XMPP server (Debian's prosody) on 127.0.0.1:5222 for the domain localhost, with
# plain links and plain passwords, and registers the accounts given: xmpp-server.sh USER PASSWORD ...
set -euo pipefail
dir=/tmp/xmpp-server
if ! command -v prosody >/dev/null; then
	apt-get update -q >/dev/null
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q prosody >/dev/null </dev/null
fi
mkdir -p "$dir/data" "$dir/certs"
cat > "$dir/prosody.cfg.lua" <<CFG
data_path = "$dir/data"
pidfile = "$dir/prosody.pid"
log = { info = "$dir/prosody.log" }
modules_enabled = { "roster", "saslauth", "disco" }
modules_disabled = { "s2s" }
c2s_interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
VirtualHost "localhost"
CFG
chown -R prosody: "$dir"
as_prosody() { runuser -u prosody -- "$@"; }
while [ $# -ge 2 ]; do
	as_prosody prosodyctl --config "$dir/prosody.cfg.lua" register "$1" localhost "$2"
	shift 2
done
up() { (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; }
if ! up; then
	as_prosody setsid prosody --config "$dir/prosody.cfg.lua" -F >>"$dir/prosody.out" 2>&1 </dev/null &
	for _ in $(seq 50); do up && break; sleep 0.2; done
	up || { echo "prosody did not start, see $dir/prosody.log" >&2; exit 1; }
fi
echo "XMPP server on localhost:5222"
