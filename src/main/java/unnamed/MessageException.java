package unnamed;

/**
 * Checked exception that carries only a message and never a cause.
 */
public class MessageException extends Exception {
    /**
     * Just propagate the constructor
     *
     * @param message the message of the exception
     */
    public MessageException(String message) {
        super(message);
    }

}
