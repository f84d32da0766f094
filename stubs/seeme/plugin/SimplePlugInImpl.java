// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.plugin;

public abstract class SimplePlugInImpl {

	protected ServiceManager itsServiceManager;

	/** The host hands in its service manager before init(). */
	public void setServiceManager(ServiceManager serviceManager) {
		itsServiceManager = serviceManager;
	}

}
