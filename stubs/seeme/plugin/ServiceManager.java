// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.plugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The host's registry of services, by name. */
public class ServiceManager {

	private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

	public void registerService(String name, Object service, Map<String, Object> properties) {
		services.put(name, service);
	}

	/** Removes the service only when it is this same instance. */
	public void unregisterService(String name, Object service) {
		services.remove(name, service);
	}

	public Object getService(String name) {
		return services.get(name);
	}

}
