package tordalor.messaging;

/**
 * Is handed each message that an {@link IMessenger} receives.
 */
public interface IMessageListener {

	void messageReceived(IMessage message);

}
