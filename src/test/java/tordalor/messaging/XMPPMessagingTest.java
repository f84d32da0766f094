/*
 * Tests drive the plug-in the way a host does: each test gets a fresh ServiceManager and plug-in,
 * init registers the provider, and stop disconnects every messenger, shuts the plug-in down and
 * deletes the test preferences tree. account writes host, jid and password into the provider's
 * sub-node of a per-account node, messenger records each messenger for cleanup, and received
 * collects incoming messages in a queue that tests poll with a timeout. The messaging tests need
 * the XMPP server on localhost with the two test accounts.
 */
package tordalor.messaging;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import java.awt.Component;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import plugins.XMPPMessaging;
import seeme.gui.prefs.AbstractPrefPanel;
import seeme.plugin.ServiceManager;
import seeme.utils.settings.SettingsStore;
import tordalor.messaging.prefs.MessengerPrefPanel;

/**
 * Runs the plug-in as the host joins it, against the XMPP server on localhost that the README's
 * test command starts with the accounts tester1/secret1 and tester2/secret2.
 */
public class XMPPMessagingTest {

	/**
	 * JUnit builds a new test instance per test method, so these fields start fresh each time.
	 */
	private final ServiceManager services = new ServiceManager();
	private final XMPPMessaging plugIn = new XMPPMessaging();
	/**
	 * Every account is stored below this node, so removing it in stop leaves no settings behind
	 * for the next test.
	 */
	private final Preferences root = Preferences.userRoot().node("xmpp-messaging-test");
	/**
	 * Each messenger made through messenger() is kept here, so stop disconnects it even when an
	 * assertion failed.
	 */
	private final List<IMessenger> messengers = new ArrayList<IMessenger>();
	private IMessengerProvider provider;

	@Before
	public void startPlugIn() throws Exception {
		plugIn.setServiceManager(services);
		plugIn.init();
		provider = (IMessengerProvider) services.getService(IMessengerProvider.SERVICE_NAME);
	}

	@After
	public void stop() throws Exception {
		for (IMessenger messenger : messengers)
			messenger.disconnect();
		plugIn.shutdown();
		root.removeNode();
	}

	/**
	 * The provider is handed the per-JID node and reads its values from the sub-node named
	 * PROVIDER_ID; for example, account("tester1", "secret1") stores host=localhost, jid=tester1
	 * and password=secret1 there.
	 */
	private SettingsStore account(String jid, String password) {
		SettingsStore settings = new SettingsStore(root.node(jid));
		SettingsStore node = settings.node(XMPPMessengerProvider.PROVIDER_ID);
		node.put("host", "localhost");
		node.put("jid", jid);
		node.put("password", password);
		return settings;
	}

	private IMessenger messenger(SettingsStore settings) {
		IMessenger messenger = provider.getMessenger(settings);
		messengers.add(messenger);
		return messenger;
	}

	private static BlockingQueue<IMessage> received(IMessenger messenger) {
		BlockingQueue<IMessage> queue = new LinkedBlockingQueue<IMessage>();
		// A LinkedBlockingQueue can take messages delivered on the messenger's thread while the
		// test thread polls them.
		messenger.addMessageListener(queue::add);
		return queue;
	}

	@Test
	public void plugInRegistersItsOneProviderAndShutdownRemovesIt() throws Exception {
		// The registered service is the provider's single shared instance.
		assertSame(XMPPMessengerProvider.getInstance(), provider);
		plugIn.shutdown();
		assertNull(services.getService(IMessengerProvider.SERVICE_NAME));
	}

	@Test
	public void getMessengerNeedsNodeHostJidAndPassword() {
		// The test root itself has no provider sub-node, so no messenger can be built from it.
		assertNull(provider.getMessenger(new SettingsStore(root)));
		for (String key : Arrays.asList("host", "jid", "password")) {
			SettingsStore settings = account("tester1", "secret1");
			// A fresh account is made on each pass, so exactly one key is blanked with a space,
			// and that alone must make getMessenger return null.
			settings.node(XMPPMessengerProvider.PROVIDER_ID).put(key, " ");
			assertNull(key, provider.getMessenger(settings));
		}
		assertNotNull(provider.getMessenger(account("tester1", "secret1")));
	}

	private static List<JTextField> fields(MessengerPrefPanel panel) {
		List<JTextField> fields = new ArrayList<JTextField>();
		for (Component component : panel.getComponents())
			if (component instanceof JTextField)
				fields.add((JTextField) component);
		return fields;
	}

	private static List<String> texts(MessengerPrefPanel panel) {
		List<String> texts = new ArrayList<String>();
		for (Component component : panel.getComponents())
			texts.add(component instanceof JLabel ? ((JLabel) component).getText() : ((JTextField) component).getText());
		return texts;
	}

	@Test
	public void settingsPanelShowsAndSavesTheAccount() throws Exception {
		SettingsStore settings = account("tester1", "secret1");
		MessengerPrefPanel panel = provider.getConfigPanel(settings);
		// The fields alternate label and value: an unset port shows empty and the resource
		// defaults to "seeme".
		assertEquals(Arrays.asList("Server*:", "localhost", "Port:", "", "JID*:", "tester1", "Password*:", "secret1",
				"Resource:", "seeme"), texts(panel));
		List<JTextField> fields = fields(panel);
		// Field 0 is the server, so fields 1 to 4 are port, JID, password and resource.
		fields.get(1).setText("5222");
		fields.get(2).setText("tester2");
		fields.get(3).setText("secret2");
		fields.get(4).setText("panel");
		assertEquals(AbstractPrefPanel.Exitcode.OK, panel.saveSettings());
		assertEquals(Arrays.asList("Server*:", "localhost", "Port:", "5222", "JID*:", "tester2", "Password*:", "secret2",
				"Resource:", "panel"), texts(provider.getConfigPanel(settings)));
		IMessenger messenger = messenger(settings);
		messenger.connect();
		assertTrue(messenger.isConnected());
	}

	@Test
	public void messageIsSentReceivedAndAnswered() throws Exception {
		IMessenger tester1 = messenger(account("tester1", "secret1"));
		IMessenger tester2 = messenger(account("tester2", "secret2"));
		BlockingQueue<IMessage> received = received(tester1);
		BlockingQueue<IMessage> questions = received(tester2);
		// Both listeners on tester2 see each message, so the queue records the question and this
		// one answers it.
		tester2.addMessageListener(message -> {
			IMessage reply = message.createResponse();
			reply.setBody("re: " + message.getBody());
			try {
				message.sendResponse(reply);
			} catch (MessengerException e) {
				throw new RuntimeException(e);
			}
		});
		// Only tester2 connects here; the test still expects tester1 to send and to receive the
		// reply.
		tester2.connect();
		tester1.sendMessage(tester1.prepareMessage("tester2@localhost/seeme", "hello", Collections.singletonMap("colour", "blue")));
		// poll returns null after ten seconds, so a lost message fails at getBody instead of
		// hanging the test.
		IMessage question = questions.poll(10, SECONDS);
		assertEquals("hello", question.getBody());
		// The sender address carries the resource "seeme", the default the panel shows.
		assertEquals("tester1@localhost/seeme", question.getFrom());
		assertEquals("blue", question.getProperty("colour"));
		assertEquals("re: hello", received.poll(10, SECONDS).getBody());

		// Any other IMessage is copied with its recipient, body and properties.
		tester1.sendMessage((IMessage) Proxy.newProxyInstance(IMessage.class.getClassLoader(), new Class<?>[] { IMessage.class },
				(proxy, method, args) -> {
					// The proxy answers only these four calls and returns null for every other
					// method.
					switch (method.getName()) {
					case "getTo": return "tester2@localhost/seeme";
					case "getBody": return "copied";
					case "getPropertyNames": return Collections.singleton("size");
					// getProperty returns the Integer 7 for any name, and the assertion below
					// checks that it arrives as the Integer 7 rather than as text.
					case "getProperty": return 7;
					default: return null;
					}
				}));
		question = questions.poll(10, SECONDS);
		assertEquals("copied", question.getBody());
		assertEquals(7, question.getProperty("size"));
	}

	@Test
	public void connectLogsInAndDisconnectEnds() throws Exception {
		IMessenger messenger = messenger(account("tester1", "secret1"));
		messenger.connect();
		assertTrue(messenger.isConnected());
		messenger.disconnect();
		assertFalse(messenger.isConnected());
		// With a wrong password, connect must throw MessengerException and leave the messenger
		// disconnected.
		messenger = messenger(account("tester1", "wrong"));
		try {
			messenger.connect();
			fail("connected with a wrong password");
		} catch (MessengerException expected) {
		}
		assertFalse(messenger.isConnected());
		SettingsStore settings = account("tester1", "secret1");
		// Port 1 names a closed port, so connect has to fail instead of falling back to a default
		// port.
		settings.node(XMPPMessengerProvider.PROVIDER_ID).put("port", "1");
		try {
			messenger(settings).connect();
			fail("connected while the port setting names a closed port");
		} catch (MessengerException expected) {
		}
	}

	@Test
	public void preparedMessageHasNoAnswerAndBytesSurviveEncoding() {
		IMessage message = provider.getMessenger(account("tester1", "secret1")).prepareMessage("tester2@localhost", "hi", null);
		// A locally prepared message was never received, so it has nothing to answer.
		assertNull(message.createResponse());
		// All 256 byte values, from 0 to 255 (stored as -128 to 127), must survive encode followed
		// by decode unchanged.
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) i;
		assertArrayEquals(bytes, message.decode(message.encode(bytes)));
	}
}
