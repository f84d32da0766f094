/*
 * Lets a host connect one account, build and send messages to a recipient, and receive incoming
 * messages through registered listeners.
 */
package tordalor.messaging;

import java.util.Map;

public interface IMessenger {

	void connect() throws MessengerException;

	void disconnect();

	boolean isConnected();

	IMessage prepareMessage(String recipient, String message, Map<String, Object> properties);

	void sendMessage(IMessage message) throws MessengerException;

	void addMessageListener(IMessageListener listener);

}
