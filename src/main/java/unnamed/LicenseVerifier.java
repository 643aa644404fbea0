package unnamed;

import android.text.TextUtils;

import ccc71.pmw2.provider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Checks signed license responses and reports the outcome to the license callback.
 */
public class LicenseVerifier {
    /**
     * Policy that interprets verified responses and decides whether access is allowed.
     */
    public final LicensePolicy owner;
    public final LicenseCallback provider;
    public final int requestCode;
    public final String expectedPackage;
    public final String expectedDevice;
    public final DefaultLimits installer;

    public LicenseVerifier(LicensePolicy apolicy, DefaultLimits ainstaller, LicenseCallback aprovider, int arequestCode, String aexpectedPackage, String aexpectedDevice) {
        owner = apolicy;
        installer = ainstaller;
        provider = aprovider;
        requestCode = arequestCode;
        expectedPackage = aexpectedPackage;
        expectedDevice = aexpectedDevice;
    }

    /**
     * Verifies that the license response is valid by checking its signature.
     *
     * @param publicKey publicKey to verify the response with
     * @param responseCode the response code that was returned
     * @param signedData the signed data from the server
     * @param signature the signature on the signed data
     */
    public void verifyResponse(PublicKey publicKey, int responseCode, String signedData, String signature) {
        // Only the signature check is done before parsing, so signedData is never parsed unless it
        // verifies. getBytes uses the platform default charset, which is UTF-8 on Android; the
        // bytes must match what was signed.
        String signatureAlgorithm = "SHA1withRSA";
        SerializedRecord data = null;
        String userId = null;

        // Only response codes 0, 1 and 2 carry signed data
        if (responseCode == 0 || responseCode == 1 || responseCode == 2) {
            try {
                // Check signature
                Signature sig = Signature.getInstance(signatureAlgorithm);
                sig.initVerify(publicKey);
                sig.update(signedData.getBytes());
                if (!sig.verify(Base64Util.decode(signature))) {
                    sendFailure();
                    return;
                }
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
                sendResult(5);
                return;
            } catch (SignatureException e) {
                throw new RuntimeException(e);
            } catch (NullPointerException e) {
                sendResult(5);
                return;
            } catch (ConfigException e) {
                sendFailure();
                return;
            }

            try {
                // Parse signed data
                data = SerializedRecord.parse(signedData);
            } catch (IllegalArgumentException e) {
                sendFailure();
                return;
            }

            if (data.type != responseCode) {
                // Response code in signed data doesn't match the returned one
                sendFailure();
                return;
            }

            // The signed record's flags must equal the request code this verifier was created
            // with, so a response signed for another request is rejected.
            if (data.flags != requestCode) {
                sendFailure();
                return;
            }

            if (!data.label.equals(expectedPackage)) {
                // Package name in response doesn't match expected package name
                sendFailure();
                return;
            }

            if (!data.value.equals(expectedDevice)) {
                // Device ID in response doesn't match expected device ID
                sendFailure();
                return;
            }

            // Codes 0, 1 and 2 reach the switch only with a verified record and a non-empty user
            // id. Any other code skips all checks, so data and userId stay null.
            userId = data.key;

            if (TextUtils.isEmpty(userId)) {
                sendFailure();
                return;
            }
        }

        // Mapping: 0 and 2 go to 256; 1 goes to 561; 4, 5 and 257 go to 291 with data possibly
        // null; 3, 258 and 259 become error codes 3, 1 and 2. Anything else is a failure.
        switch (responseCode) {
            case 0:
            case 2:
                installer.getLimit(userId);
                notifyResult(256, data);
                break;
            case 1:
                notifyResult(561, data);
                break;
            case 3:
                sendResult(3);
                break;
            case 4:
            case 5:
            case 257:
                notifyResult(291, data);
                break;
            case 258:
                sendResult(1);
                break;
            case 259:
                sendResult(2);
                break;
            default:
                sendFailure();
                break;
        }
    }

    /**
     * The policy processes the response before allowAccess is asked, so the choice of callback
     * reflects this response.
     */
    public final void notifyResult(int responseCode, SerializedRecord data) {
        owner.processServerResponse(responseCode, data);
        if (owner.allowAccess())
            ((provider.LicenseHandler) provider).onResultCode(responseCode);
        else
            ((provider.LicenseHandler) provider).onRetryCode(responseCode);
    }

    /**
     * provider must be a provider.LicenseHandler, otherwise every report here throws
     * ClassCastException.
     */
    public final void sendResult(int code) {
        ((provider.LicenseHandler) provider).onErrorCode(code);
    }

    /**
     * A failure is reported as retry code 561, the same code notifyResult uses for response 1.
     */
    public final void sendFailure() {
        ((provider.LicenseHandler) provider).onRetryCode(561);
    }
}
