// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.gui.prefs;

public class InvalidInputException extends Exception {

	private static final long serialVersionUID = 1L;

}
