package tordalor.messaging;

import java.util.Collection;

/**
 * A message sent or received by an {@link IMessenger}. A received message can be answered
 * through createResponse and sendResponse.
 */
public interface IMessage {

	String getTo();

	String getFrom();

	String getBody();

	void setBody(String body);

	Object getProperty(String name);

	void setProperty(String name, Object value);

	Collection<String> getPropertyNames();

	IMessage createResponse();

	void sendResponse(IMessage response) throws MessengerException;

	byte[] decode(String data);

	String encode(byte[] data);

}
