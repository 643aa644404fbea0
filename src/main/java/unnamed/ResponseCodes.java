/*
 * Turns an int code into a fixed "code:description" label through one switch. Any code without a
 * case falls to the default branch, which still puts the number in front, so the result is never
 * null.
 */
package unnamed;

/**
 * Descriptions of billing response codes: the store's codes (0 and up) and the billing helper's
 * own (-1 and below).
 */
public class ResponseCodes {
    /**
     * @return "code:description", e.g. "3:Billing unavailable"
     */
    public static String getDescription(int code) {
        // Tracing two codes with no case: 9 gives "9:Unknown" and -1009 gives "-1009:Unknown". The
        // gaps are left open, so only the listed values get a description.
        switch (code) {
            case 0: return "0:OK";
            case 1: return "1:User canceled";
            case 2: return "2:Service unavailable";
            case 3: return "3:Billing unavailable";
            case 4: return "4:Item unavailable";
            case 5: return "5:Developer error";
            case 6: return "6:Error";
            case 7: return "7:Item already owned";
            // Codes 1 and -1005 share the words "User canceled". The number at the front keeps the
            // two labels distinct.
            case 8: return "8:Item not owned";
            case -1: return "-1:Exception";
            case -1000: return "-1000:Not checked";
            case -1001: return "-1001:Remote exception";
            case -1002: return "-1002:Bad response received";
            case -1003: return "-1003:Purchase signature verification failed";
            case -1004: return "-1004:Send intent failed";
            case -1005: return "-1005:User canceled";
            case -1006: return "-1006:Unknown purchase response";
            case -1007: return "-1007:Missing token";
            case -1008: return "-1008:Unknown error";
            case -1010: return "-1010:Invalid consumption attempt";
            // Here the int is joined to the text by string concatenation, so negative codes keep
            // their minus sign.
            default: return code + ":Unknown";
        }
    }
}
