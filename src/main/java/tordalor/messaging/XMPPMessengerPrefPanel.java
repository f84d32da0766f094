/*
 * Swing form for the XMPP account settings. init first builds labelled fields for server, port,
 * JID, password and resource, then fills them from the settings node. saveSettings writes the
 * edited text back under the same keys.
 */
package tordalor.messaging;

import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import plugins.XMPPMessaging;

import seeme.gui.SeeMeResourceGrabber;
import seeme.gui.prefs.AbstractPrefPanel;
import seeme.gui.prefs.InvalidInputException;
import seeme.utils.settings.SettingsStore;

import tordalor.messaging.prefs.MessengerPrefPanel;

/**
 * Edits the settings node passed in by XMPPMessengerProvider.getConfigPanel. The keys host, port,
 * jid, password and resource must match the ones getMessenger reads.
 */
class XMPPMessengerPrefPanel extends MessengerPrefPanel {

	private static final long serialVersionUID = 3666893780064027079L;
	private final SettingsStore settings;
	private JTextField jtHost;
	private JTextField jtPort;
	private JTextField jtUserId;
	/**
	 * Resource: Ressource des Clients (Zum Beispiel seeme). Dient zur Erkennung
	 * beim Verbinden auf dem XMPP-Server.
	 */
	private JTextField jtResource;
	private JPasswordField jpPassword;

	XMPPMessengerPrefPanel(SettingsStore settings) {
		this.settings = settings;
	}

	/**
	 * The fields must be created before initSettings sets their text; in the reverse order it
	 * would hit null fields.
	 */
	public void init() {
		initComponents();
		initSettings();
	}

	private void initSettings() {
		String host = settings.get("host", "");
		// Port is kept as text. An empty or non-numeric value makes the provider fall back to port
		// 5222.
		String port = settings.get("port", "");
		String jid = settings.get("jid", "");
		String password = settings.get("password", "");
		// The default resource seeme matches the provider's fallback, so an unset resource shows
		// the value that is actually used.
		String resource = settings.get("resource", "seeme");

		jtHost.setText(host);
		jtPort.setText(port);
		jpPassword.setText(password);
		jtUserId.setText(jid);
		jtResource.setText(resource);

	}

	private void initComponents() {
		setLayout(new MigLayout("fillx"));
		// Labels with an asterisk mark host, JID and password, the three values the provider
		// requires to be non-blank.
		add(new JLabel("Server*:"), "newline, align right");
		jtHost = new JTextField();
		add(jtHost, "growx");
		add(new JLabel("Port:"), "newline, align right");
		jtPort = new JTextField();
		add(jtPort, "growx");
		add(new JLabel("JID*:"), "newline, align right");
		jtUserId = new JTextField();
		add(jtUserId, "growx");
		add(new JLabel(SeeMeResourceGrabber.getText(XMPPMessaging.class, "password") + "*:"), "newline, align right");
		jpPassword = new JPasswordField();
		add(jpPassword, "growx");
		add(new JLabel("Resource:"), "newline, align right");
		jtResource = new JTextField();
		add(jtResource, "growx");

	}

	/**
	 * Values are stored without checks and the result is always OK. Blank required fields make the
	 * provider return no messenger.
	 */
	public AbstractPrefPanel.Exitcode saveSettings() throws InvalidInputException {
		String host = jtHost.getText();
		String port = jtPort.getText();
		// getPassword yields a char array, which is turned into a String for the store.
		String password = new String(jpPassword.getPassword());
		String jid = jtUserId.getText();
		String resource = jtResource.getText();

		settings.put("host", host);
		settings.put("port", port);
		settings.put("jid", jid);
		settings.put("resource", resource);
		settings.put("password", password);
		return AbstractPrefPanel.Exitcode.OK;
	}

    public String getID() {
        return XMPPMessengerPrefPanel.class.getName();
    }
}
