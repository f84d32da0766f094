// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.gui.prefs;

import javax.swing.JPanel;

public abstract class AbstractPrefPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public enum Exitcode { OK }

	public abstract Exitcode saveSettings() throws InvalidInputException;

	public abstract String getID();

}
