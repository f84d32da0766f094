package tordalor.messaging;

import seeme.utils.settings.SettingsStore;

import tordalor.messaging.prefs.MessengerPrefPanel;

/**
 * Builds messengers from the settings and gives the host a panel to edit them.
 */
public interface IMessengerProvider {

	String SERVICE_NAME = IMessengerProvider.class.getName();

	String getId();

	String getName();

	String getDescription();

	IMessenger getMessenger(SettingsStore settings);

	MessengerPrefPanel getConfigPanel(SettingsStore settings);

}
