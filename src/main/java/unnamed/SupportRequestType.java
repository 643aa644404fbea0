package unnamed;

/**
 * Kinds of support request.
 */
public enum SupportRequestType {
    /**
     * A message to support: the app and device details, with the crash and debug logs attached
     * when there are any.
     */
    sms
}
