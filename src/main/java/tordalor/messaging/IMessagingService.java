package tordalor.messaging;

/**
 * The service that the messaging plug-ins implement.
 */
public interface IMessagingService {
}
