// The example host: does the part of the host program that loads the plug-in (not part of the plug-in).
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.apache.log4j.BasicConfigurator;

import plugins.XMPPMessaging;
import seeme.plugin.ServiceManager;
import seeme.utils.settings.SettingsStore;
import tordalor.messaging.IMessage;
import tordalor.messaging.IMessenger;
import tordalor.messaging.IMessengerProvider;
import tordalor.messaging.MessengerException;
import tordalor.messaging.prefs.MessengerPrefPanel;

/**
 * ACCOUNT --prefs: edits the account's settings. ACCOUNT TO TEXT [NAME=VALUE ...]: sends TEXT to TO.
 * ACCOUNT: answers every message with "echo: " and its body. Both stay until standard input ends.
 */
public class XMPPMessagingExample {

	/**
	 * The settings live in the user preferences node named by args[0], so running with no
	 * arguments fails at that lookup.
	 */
	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		ServiceManager services = new ServiceManager();
		XMPPMessaging plugIn = new XMPPMessaging();
		plugIn.setServiceManager(services);
		// init must follow setServiceManager, because the plug-in registers its provider with that
		// manager and the next line reads it back by SERVICE_NAME.
		plugIn.init();
		IMessengerProvider provider = (IMessengerProvider) services.getService(IMessengerProvider.SERVICE_NAME);
		SettingsStore settings = new SettingsStore(Preferences.userRoot().node(args[0]));
		if (args.length > 1 && args[1].equals("--prefs")) {
			MessengerPrefPanel panel = provider.getConfigPanel(settings);
			// Settings are written only on OK; Cancel leaves the stored account unchanged.
			if (JOptionPane.showConfirmDialog(null, panel, provider.getName(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
				panel.saveSettings();
			plugIn.shutdown();
			return;
		}
		IMessenger messenger = provider.getMessenger(settings);
		// A null messenger means the stored settings lack a usable host, JID or password.
		if (messenger == null) {
			System.err.println("Account " + args[0] + " is not set up yet: run it with --prefs first.");
			System.exit(1);
		}
		// Fewer than three arguments means echo mode, so "ACCOUNT" alone and "ACCOUNT X" both
		// echo, while "ACCOUNT TO TEXT" sends.
		boolean echo = args.length < 3;
		// The listener is added before connecting or sending, so a reply cannot arrive unseen;
		// each message prints as, for example, "bob: hi colour=blue".
		messenger.addMessageListener(message -> {
			StringBuilder properties = new StringBuilder();
			for (String name : message.getPropertyNames())
				properties.append(' ').append(name).append('=').append(message.getProperty(name));
			System.out.println(message.getFrom() + ": " + message.getBody() + properties);
			if (!echo)
				return;
			IMessage reply = message.createResponse();
			reply.setBody("echo: " + message.getBody());
			try {
				message.sendResponse(reply);
			} catch (MessengerException e) {
				e.printStackTrace();
			}
		});
		if (echo) {
			messenger.connect();
		} else {
			Map<String, Object> properties = new HashMap<String, Object>();
			for (int i = 3; i < args.length; i++) {
				// Limit 2 keeps later '=' in the value: "a=b=c" gives name "a" and value "b=c"; an
				// argument with no '=' has no property[1] and throws.
				String[] property = args[i].split("=", 2);
				properties.put(property[0], property[1]);
			}
			messenger.sendMessage(messenger.prepareMessage(args[1], args[2], properties));
		}
		// Reading until end of input keeps the process alive, so replies and echoes can still
		// arrive on the messenger's thread.
		while (System.in.read() != -1)
			;
		messenger.disconnect();
		plugIn.shutdown();
	}

}
