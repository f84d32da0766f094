/*
 * Sends and receives chat messages over one Smack XMPP connection, built from the host, port, JID,
 * password and resource given at construction. connect creates the connection lazily, logs in,
 * registers this object as listener for Message packets and announces presence. sendMessage
 * connects on demand before sending. processPacket wraps each incoming Message with this
 * messenger, so listeners can reply through it.
 */
package tordalor.messaging;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * 
 * Implementierung von {@link IMessenger}, bei der Nachrichten über die XMPP-basierte Jabber-Bibliothek verarbeitet werden.
 * 
 */
class XMPPMessenger extends MessengerBase implements PacketListener {

	private static final Logger logger = Logger.getLogger(XMPPMessenger.class);

	private String host;
	private String jid;
	private String password;
	private String resource;
	private int port;

	/**
	 * Null until the first connect; after that it is reused for later reconnects.
	 */
	private XMPPConnection connection;

	XMPPMessenger(String host, int port, String jid, String password, String resource) {
		this.host = host;
		this.port = port;
		this.jid = jid;
		this.password = password;
		this.resource = resource;
	}

	/**
	 * Creates the connection on first use, then connects, logs in and subscribes to incoming
	 * Message packets. A failed connect or login closes the socket and is rethrown as MessengerException.
	 */
	public void connect() throws MessengerException {
		if(connection == null) {
			initConnection();
			if (connection == null)
				throw new MessengerException("Verbindung konnte nicht hergestellt werden!");
		}
		try {
			connection.connect();
			connection.login(jid, password, resource);
			connection.addPacketListener(this, new PacketTypeFilter(Message.class));
		} catch (XMPPException e) {
			// disconnect acts only while the connection reports itself connected.
			disconnect();
			throw new MessengerException(e);
		}

		logger.info("connected: " + connection.isConnected());
		logger.info("connection-id: " + connection.getConnectionID());
		
		// The local host name only appears in the presence status text, so a failed lookup falls
		// back to a fixed text rather than aborting connect.
		String localHost;
		try {
			localHost = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			localHost = "unknown host";
		}
		
		// Announces this client as available with priority 1 and a status text naming the local
		// host.
		Presence packet = new Presence(Presence.Type.available, "This is SeeMe running on "+localHost + '.', 1,
				Presence.Mode.available);
		connection.sendPacket(packet);
	}

	private void initConnection() {
		if(connection != null)
			return;
		// SecurityMode.enabled uses TLS when the server offers it but does not require it.
		ConnectionConfiguration config = new ConnectionConfiguration(host, port);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);

		connection = new XMPPConnection(config);
	}

	public boolean isConnected() {
		if (connection == null)
			return false;
		return connection.isConnected();
	}

	public void disconnect() {
		if (!isConnected())
			return;
		connection.disconnect();
	}

	public void sendMessage(IMessage message) throws MessengerException {
		// An unconnected messenger tries to connect first. If connect returns but the connection
		// is still down, sending stops with an exception.
		if (!isConnected()) {
			connect();
			if (!isConnected())
				throw new MessengerException("Verbindung konnte nicht hergestellt werden");
		}
		Message msg = createXMPPMessage(message);
		try {
			connection.sendPacket(msg);
		} catch(NullPointerException e) {
			logger.warn("Fehler beim Senden", e);
			throw new MessengerException(e);
		}
	}

	private Message createXMPPMessage(IMessage message) {
		// A wrapper already holds a Smack Message, which is sent as is, with its own from, to and
		// properties.
		if (message instanceof XMPPMessageWrapper)
			return ((XMPPMessageWrapper) message).getXMPPMessage();
		// Other IMessage implementations are copied into a new Message whose sender is this
		// messenger's JID, and then their properties are added one by one.
		Message msg = prepareXMPPMessage(message.getTo(), message.getBody(), null);
		// evtl. vorhandene Properties hinzufügen
		Collection<String> propertyNames = message.getPropertyNames();
		if (propertyNames != null && !propertyNames.isEmpty()) {
			for (String name : propertyNames)
				msg.setProperty(name, message.getProperty(name));
		}
		return msg;
	}

	@Override
	public XMPPMessageWrapper prepareMessage(String recipient, String message, Map<String, Object> properties) {
		Message msg = prepareXMPPMessage(recipient, message, properties);
		return new XMPPMessageWrapper(msg);
	}

	private Message prepareXMPPMessage(String recipient, String message, Map<String, Object> properties) {
		Message msg = new Message();
		msg.setTo(recipient);
		msg.setFrom(jid);
		msg.setBody(message);
		// A null map means no properties.
		if (properties != null) {
			for (String key : properties.keySet())
				msg.setProperty(key, properties.get(key));
		}
		return msg;
	}

	public void processPacket(Packet packet) {
		// The listener filter already limits packets to Message, so this check is a second guard.
		if(!(packet instanceof Message))
			return;
		XMPPMessageWrapper wrapper = new XMPPMessageWrapper((Message) packet, this);
		notifyMessageListeners(wrapper);
	}
}
