// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.plugin;

public class PlugInException extends Exception {

	private static final long serialVersionUID = 1L;

}
