/*
 * Checks this package's signing certificate against a signature string from lib3c_2 and then
 * against stored key strings, and caches the outcome. The stored keys are kept transformed:
 * reverseAndJoin reverses each array element and concatenates the results, and mirrorAlphanumeric
 * then maps each character before the result is compared with the lib3c_2 string. getSignatureHash
 * separately produces a Base64 MD5 digest of one package's single signature.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

import lib3c.lib3c_2;

public class SignatureVerifier {

    /**
     * Kept in transformed form; isSignatureValid joins the elements in array order and maps the
     * result with mirrorAlphanumeric before comparing.
     */
    public static final String[] encodedKeys = {"31u70939r996trs77qs55979798979699uq78971964s897196",
            "867435796839594469390996t98627969949498989r92p3115", "435252p3q342p36597630372534365p9686959446939389618",
            "968686864666r928u4464666962696368686869686r928q896", "9618867435796839594469390996t9862796u4464666962696",
            "8196435252p3q342p36597630372534365p968695944693938", "817901819699r181699949898989r92p311531u70939r996p0",
            "506tq6597up2tq408s6rt0303psp5t6q9068uq211799209981", "t0s3u93s30266s8t879052194u3rs1t0566ps00s4s71p39247",
            "p95ru66q41r3s32pq2s7t5358qp372qu45qtt30rs35t3499pu", "q022r655t300r10p66q289qp7q51222p4q893q5us5pt22p1tt",
            "0uu97244uqqt587u14354qqp69369qq7ruq52p8840t6q1tt5u", "9949498989r92p311531u70939r9968999896979t66sru0s23",
            "0us7sp6298rr429pt12t088p8808q9tsp24790s06199818169", "u88s27rtr479t1sq368uu05t139uru0p55s149psqu847rur81",
            "971tr5sr85u3443p0q1ut07868qtqsr20rs70sruuu745410ps", "us25tur527r9s225qp26355sss4r7t9q45873u065s6289u52s",
            "8s2r01q1p57q3rs79p47q5t8pq00pprp08tu7suu60t0p194s3", "ru94ts183t6409"};

    public static final String[] fallbackKeys = {"76qq23u5711us6sr2q3r0031033t5psptrt5stu0r3437uu2r931sq369uspu70t0136s64p3q777070494sus1u0282q56096ts1301tp028152spu541tsup7rut006p3s42qts5645rrs33q3999su0s7727r872tp67192u9392s92u05r42t1up5540s1p39p4s166pt7t9t5qquuu3t89u792s1r2u36psts21qqrp3t382076q9ps07276t35utsrs6p74ts278tqp3rr1165555s5646rt05rq035361rup2q9s6rr0013s88tu4s4s1q8144rq6185t7095rs71rtr3qq7p5q187622ut5581p81u4q6p198075s6r7p391r59r22t5tsqpp819r1u114870922q9r4qqq2463s644ruts266up2q771563r37t788533582r1s946r1rqqr639r558t854035575929r3103u7up3u5s1099898971699949498989r92p311531u70939r9968999896979rp8r87sr374842t16581558519331559t3r59s7284s90rs4676ttr4tt9u4803144r5t199rps82u3552r256509p810951u589r4tq8qs7sspu368u207t05tr676tr2906075p223u01084q252166ursu01p4s95125sp77qus55u19p3811t69076s55p59q4rt8qp2797pqu0q02q161q20q59tsq385830tpp75p3srp6r0555u1352110sp920u0prq29ppp0891qu487049694943q467498tpqr7p3u7s3uq5pst21qu94u5r379uq7t01pp29tuu3q5rq1us8tu96st71pq871833t8r1p9012s47ur9737sqsts7263341t7990887s309usqqtq2012874u9887p183u55s8t696qr335p46470q0196qq72543q2551q4088u4qq1p3tqq509usqs1p0t8srsq97rq7rrq1469sq3s9989897179u989719699p98971699949898989r92p311531u70939r9967789719665057455456597455454p5q544p565p968695944693938961886u896u4665676869686869696869656r928u4665676869686368646966686r928q89665057455456597455454p5q544p565p968695944693938961886u8969949498989r92p311531u70939r996t88t50845979798979699u108971969t797196"};
    /**
     * Null until a check completes; holds the inverse of the answer, so true means the signature
     * did not match.
     */
    public static Boolean signatureCheckResult = null;

    public static String reverse(String in) {
        StringBuilder builder = new StringBuilder(in.length());
        for (int i = in.length() - 1; i >= 0; i--) {
            builder.append(in.charAt(i));
        }

        return builder.toString();
    }

    public static String rotateAlphanumeric(String in) {
        StringBuilder builder = new StringBuilder(in.length());
        char ch;
        int len = in.length();

        for (int i = 0; i < len; i++) {
            ch = in.charAt(i);

            // Digits and letters are mirrored within their own ranges, e.g. '2' becomes '7', 'b'
            // becomes 'y' and 'C' becomes 'X'. Other characters pass through, and applying the
            // method twice returns the input.
            if (ch >= '0' && ch <= '9') {
                ch = (char)('9' - (ch - '0'));
            } else if (ch >= 'a' && ch <= 'z') {
                ch = (char)('z' - (ch - 'a'));
            } else if (ch >= 'A' && ch <= 'Z') {
                ch = (char)('Z' - (ch - 'A'));
            }

            builder.append(ch);
        }

        return builder.toString();
    }

    public static String mirrorAlphanumeric(String in) {
        StringBuilder builder = new StringBuilder(in.length());
        char ch;
        int len = in.length();

        for (int i = 0; i < len; i++) {
            ch = in.charAt(i);

            if (ch >= '0' && ch <= '9') {
                ch = (char)('9' - (ch - '0'));
            } else if (ch >= 'a' && ch <= 'z') {
                // Lowercase letters use their own formula, e.g. 'a' (97) gives 122 - 97 + 92 =
                // 117, which is 'u'. Results can leave the letter range, as 'z' becomes a
                // backslash. Uppercase letters pass through unchanged.
                ch = (char)('z' - ch + 92);
            }

            builder.append(ch);
        }

        return builder.toString();
    }

    public static String invertChars(String in) {
        StringBuilder builder = new StringBuilder(in.length());
        int len = in.length();

        for (int i = 0; i < len; i++) {
            // Bitwise NOT of each 16-bit char, e.g. 0x0041 becomes 0xFFBE; applying it twice
            // restores the input.
            builder.append((char)(~in.charAt(i)));
        }

        return builder.toString();
    }

    public static String getSignatureHash(Context context, String packageName) {
        // Any failure, such as an unknown package name, is swallowed and returns this empty
        // string.
        String ret = "";

        try {
            PackageManager pInfo = context.getPackageManager();
            PackageInfo packageInfo = pInfo.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            // Only a package with exactly one signature gets a hash; a package with several
            // signatures returns the empty string.
            if (signatures.length == 1) {
                final MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signatures[0].toByteArray());

                // Base64.DEFAULT ends the output with a newline, so a caller comparing hashes has
                // to allow for it.
                ret = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (Exception e) {
            // ignore
        }

        return ret;
    }

    public static String getOwnSignatureHash(Context context) {
        return getSignatureHash(context, context.getPackageName());
    }

    public static String reverseAndJoin(String[] array) {
        StringBuilder builder = new StringBuilder();
        // Each element is reversed on its own and then joined in array order, e.g. {"ab","cd"}
        // gives "badc", not the reverse of the whole string.
        for (String item : array) {
            builder.append(reverse(item));
        }
        return builder.toString();
    }

    /**
     * Checks the package signature against the known keys. The result is
     * cached after the first completed check.
     *
     * @return true if the package signature matches one of the known keys,
     *         false otherwise or if the check failed
     */
    public static boolean isSignatureValid(Context context) {
        boolean ret = true;
        String foundKey;

        // A cached result skips the package lookup; the stored value is inverted on return.
        if (signatureCheckResult != null) {
            return !signatureCheckResult;
        }

        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // toCharsString gives the certificate as hex text, which is compared as a string with
            // the lib3c_2 value.
            foundKey = signatures[0].toCharsString().trim();
            String installer = lib3c_2.getAppSignature(context);

            // When lib3c_2 returns no value, the package's own certificate is used instead, so the
            // next comparison passes.
            if (installer == null) {
                installer = foundKey;
            }

            if (!foundKey.equals(installer)) {
                signatureCheckResult = true;
                return false;
            }

            mirrorAlphanumeric(reverseAndJoin(encodedKeys));
            // A match with either key set counts as valid and sets ret to false.
            if (mirrorAlphanumeric(reverseAndJoin(encodedKeys)).equals(installer) ||
                    mirrorAlphanumeric(reverseAndJoin(fallbackKeys)).equals(installer)) {
                ret = false;
            }
        } catch (Throwable e) {
            // Failures are not cached, so the next call repeats the whole check.
            return false;
        }

        // ret stays true unless a key matched, so a completed failed check is cached as true.
        signatureCheckResult = ret;
        return !ret;
    }
}
