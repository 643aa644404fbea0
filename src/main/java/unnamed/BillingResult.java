/*
 * Pairs a response code with a readable message and treats every nonzero code as a failure.
 */
package unnamed;

public class BillingResult {
    public BillingResult(int response, String message) {
        responseCode = response;
        // A null or blank message falls back to the code's description. Otherwise the description
        // is appended, giving "msg (response: <description>)".
        if (message == null || message.trim().length() == 0) {
            this.message = ResponseCodes.getDescription(responseCode);
        } else {
            this.message = CommonUtils2.newBuilderWith(message, " (response: ").append(ResponseCodes.getDescription(response)).append(")").toString();
        }
    }

    public boolean isFailure() {
        return !(responseCode == 0);
    }

    @Override
    public String toString() {
        return CommonUtils2.newBuilder("IabResult: ").append(message).toString();
    }

    public String message;
    public int responseCode;
}
