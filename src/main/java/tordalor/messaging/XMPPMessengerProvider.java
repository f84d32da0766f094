package tordalor.messaging;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import seeme.utils.settings.SettingsStore;

import tordalor.messaging.prefs.MessengerPrefPanel;

/**
 * Singleton: the plugin registers and unregisters this one instance.
 */
public class XMPPMessengerProvider implements IMessengerProvider {

	public static final String PROVIDER_ID = XMPPMessengerProvider.class.getSimpleName();

	private static XMPPMessengerProvider instance = new XMPPMessengerProvider();

	public static XMPPMessengerProvider getInstance() {
		return instance;
	}

	private XMPPMessengerProvider() {
	}

	public String getDescription() {
		return null;
	}

	public String getId() {
		return PROVIDER_ID;
	}

	/**
	 * Returns null if the settings node is missing or if host, JID or password is blank
	 * (whitespace counts as blank). Port falls back to 5222, the standard XMPP client port, when it
	 * is blank or no number; resource falls back to seeme.
	 */
	public IMessenger getMessenger(SettingsStore config) {
		if (!config.nodeExists(PROVIDER_ID))
			return null;
		SettingsStore ss = config.node(PROVIDER_ID);
		String host = ss.get("host", null);
		int port = NumberUtils.toInt(ss.get("port", null), 5222);
		String jid = ss.get("jid", null);
		String password = ss.get("password", null);
		String resource = ss.get("resource", "seeme");
		if (StringUtils.isBlank(host) || StringUtils.isBlank(jid) || StringUtils.isBlank(password))
			return null;
		return new XMPPMessenger(host, port, jid, password, resource);
	}

	public MessengerPrefPanel getConfigPanel(SettingsStore settings) {
		// The panel works on the same child node that getMessenger reads.
		XMPPMessengerPrefPanel panel = new XMPPMessengerPrefPanel(settings.node(PROVIDER_ID));
		panel.init();
		return panel;
	}

	public String getName() {
		return "XMPP/ Jabber Messenger";
	}

}
