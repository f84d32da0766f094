/*
 * Checked error for messenger failures, carrying either a text message or an underlying cause.
 */
package tordalor.messaging;

public class MessengerException extends Exception {

	private static final long serialVersionUID = 1L;

	public MessengerException(String message) {
		super(message);
	}

	public MessengerException(Throwable cause) {
		super(cause);
	}

}
