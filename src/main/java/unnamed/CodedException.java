package unnamed;

public class CodedException extends Exception {

    /**
     * Holds the code and message; the exception message is taken from this result.
     */
    public BillingResult error;

    /**
     * @param responseCode return code
     * @param message      description of the problem
     */
    public CodedException(int responseCode, String message) {
        // Both convenience constructors wrap their values in a BillingResult and delegate to the
        // constructor that takes one.
        this(new BillingResult(responseCode, message), null);
    }

    /**
     * @param responseCode return code
     * @param message      description of the problem
     * @param cause        cause of the exception
     */
    public CodedException(int responseCode, String message, Exception cause) {
        this(new BillingResult(responseCode, message), cause);
    }

    /**
     * @param error the result holding the code and message
     * @param cause cause of the exception
     */
    public CodedException(BillingResult error, Exception cause) {
        super(error.message, cause);
        this.error = error;
    }
}
