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
    public void freeAppGetsItsRowWithTheRefusedLicence() {
        // test only: the build counts as signed with the app's key (no key is made)
        SignatureVerifier.signatureCheckResult = false;
        try (Cursor row = queryFrom("ccc71.pmw2")) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(app.getPackageName(), row.getString(row.getColumnIndex("package")));
            assertEquals("false", row.getString(row.getColumnIndex("msg")));
        }
    }

    @Test
    public void onlyTheFreeAppOfAGenuineBuildIsAnswered() {
        SignatureVerifier.signatureCheckResult = false;
        assertNull(queryFrom("com.example.other"));
        ShadowBinder.setCallingUid(0);
        assertNull(app.getContentResolver().query(URI, null, null, null, null));
        // a build whose signature is not the app's answers no row at all
        SignatureVerifier.signatureCheckResult = null;
        try (Cursor empty = queryFrom("ccc71.pmw2")) {
            assertEquals(0, empty.getCount());
        }
    }
}
