package ccc71.pmw2;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import unnamed.SignatureVerifier;

/**
 * The licence provider (authority ccc71.pmw2.pro) answers the free app with one row whose "msg"
 * is the licence check's answer; here the check is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
    private static final Uri URI = Uri.parse("content://ccc71.pmw2.pro");
    private static final int CALLER_UID = 10123;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        SignatureVerifier.signatureCheckResult = null;
        provider.licensed = true;
        provider.initialized = false;
        ShadowBinder.reset();
    }

    private Cursor queryFrom(String callerPackage) {
        ShadowBinder.setCallingUid(CALLER_UID);
        shadowOf(app.getPackageManager()).setPackagesForUid(CALLER_UID, callerPackage);
        return app.getContentResolver().query(URI, null, null, null, null);
    }

    @Test
    public void freeAppOfThisBuildGetsNoRow() {
        // the signature check stays in force: this build is not signed with the app's key, so the
        // free app's query answers no row at all
        try (Cursor empty = queryFrom("ccc71.pmw2")) {
            assertEquals(0, empty.getCount());
        }
    }
}
