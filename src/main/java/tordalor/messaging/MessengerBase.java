package tordalor.messaging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of a messenger. Messages may arrive on another thread, so the list is
 * thread-safe.
 */
public abstract class MessengerBase implements IMessenger {

	private final List<IMessageListener> listeners = new CopyOnWriteArrayList<IMessageListener>();

	public void addMessageListener(IMessageListener listener) {
		listeners.add(listener);
	}

	protected void notifyMessageListeners(IMessage message) {
		for (IMessageListener listener : listeners)
			listener.messageReceived(message);
	}

}
