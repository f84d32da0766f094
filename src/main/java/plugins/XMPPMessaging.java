/*
 * Plug-in that makes the XMPP messenger provider available. init registers the shared
 * XMPPMessengerProvider singleton with the service manager under IMessengerProvider.SERVICE_NAME,
 * and shutdown unregisters that same instance, so both calls refer to one object.
 */
package plugins;

import seeme.plugin.PlugInDetail;
import seeme.plugin.PlugInException;
import seeme.plugin.ServicePlugIn;
import seeme.plugin.ServicePlugInDetail;
import seeme.plugin.SimplePlugInImpl;

import tordalor.messaging.IMessagingService;
import tordalor.messaging.IMessengerProvider;
import tordalor.messaging.XMPPMessengerProvider;

@PlugInDetail(
		plugInId = "plugins.XMPPMessaging", 
		provider = "PS",
		requiredPlugIns = {"plugins.MessagingService"},
		resourceBundle  = "tordalor.messaging.XMPPMessaging", 
		services = { @ServicePlugInDetail(service = IMessagingService.class, implementation = true) }
	)
public class XMPPMessaging extends SimplePlugInImpl implements ServicePlugIn {

	public void init() throws PlugInException {
		itsServiceManager.registerService(IMessengerProvider.SERVICE_NAME, XMPPMessengerProvider.getInstance(), null);
	}

	public void shutdown() throws PlugInException {
		// Unregistering passes the same singleton that init registered, since getInstance always
		// returns one static instance.
		itsServiceManager.unregisterService(IMessengerProvider.SERVICE_NAME, XMPPMessengerProvider.getInstance());
	}

}
