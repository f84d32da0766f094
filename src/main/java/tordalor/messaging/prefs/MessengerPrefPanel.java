package tordalor.messaging.prefs;

import seeme.gui.prefs.AbstractPrefPanel;

/**
 * The settings panel of a messenger provider.
 */
public abstract class MessengerPrefPanel extends AbstractPrefPanel {

	private static final long serialVersionUID = 1L;

}
