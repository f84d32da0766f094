// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.plugin;

public interface ServicePlugIn {

	void init() throws PlugInException;

	void shutdown() throws PlugInException;

}
