/*
 * Adapts a Smack Message to IMessage, passing reads and writes of recipient, body and properties
 * straight to the wrapped packet. When it is built with a messenger, as for incoming packets, it
 * can create and send replies through that messenger.
 */
package tordalor.messaging;

import java.util.Collection;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Base64;

class XMPPMessageWrapper implements IMessage {

	private Message msg;
	private XMPPMessenger messenger;

	/**
	 * Without a messenger, createResponse returns null and sendResponse does nothing.
	 */
	XMPPMessageWrapper(Message msg) {
		this.msg = msg;
	}

	public XMPPMessageWrapper(Message msg, XMPPMessenger messenger) {
		this(msg);
		this.messenger = messenger;
	}

	@Override
	public String getTo() {
		return msg.getTo();
	}

	public Message getXMPPMessage() {
		return msg;
	}

	@Override
	public String getBody() {
		return msg.getBody();
	}

	public void setBody(String body) {
		msg.setBody(body);
	}

	public String getFrom() {
		return msg.getFrom();
	}

	public void setProperty(String name, Object value) {
		msg.setProperty(name, value);
	}

	@Override
	public Object getProperty(String name) {
		return msg.getProperty(name);
	}

	@Override
	public Collection<String> getPropertyNames() {
		return msg.getPropertyNames();
	}

	public IMessage createResponse() {
		if(messenger == null)
			return null;
		// The reply is addressed to this message's sender. prepareMessage returns a wrapper
		// without a messenger, so createResponse on the reply itself returns null.
		return messenger.prepareMessage(getFrom(), null, null);
	}

	public void sendResponse(IMessage response) throws MessengerException {
		if(messenger != null)
			messenger.sendMessage(response);
	}

	public byte[] decode(String data) {
		return Base64.decode(data);
	}

	public String encode(byte[] data) {
		return Base64.encodeBytes(data);
	}

}
