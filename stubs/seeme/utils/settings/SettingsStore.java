// Stand-in for the host program that loads this plug-in (not part of the plug-in).
package seeme.utils.settings;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/** Settings kept in a java.util.prefs node, so that they last from one start to the next. */
public class SettingsStore {

	private final Preferences prefs;

	public SettingsStore(Preferences prefs) {
		this.prefs = prefs;
	}

	public String get(String key, String def) {
		return prefs.get(key, def);
	}

	public void put(String key, String value) {
		prefs.put(key, value);
	}

	public boolean nodeExists(String name) {
		try {
			return prefs.nodeExists(name);
		} catch (BackingStoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public SettingsStore node(String name) {
		return new SettingsStore(prefs.node(name));
	}

}
