package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates stored values with AES, under a key derived from the salt, the package name and the
 * device id. Each value is stored together with its preference key, so a value copied under
 * another key does not read back.
 */
public class KeyedObfuscator implements MarkerInterface {
    private final Cipher encryptor;
    private final Cipher decryptor;

    public KeyedObfuscator(byte[] salt, String packageName, String deviceId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] key = factory.generateSecret(new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256)).getEncoded();
            SecretKeySpec secret = new SecretKeySpec(key, "AES");
            IvParameterSpec iv = new IvParameterSpec(Arrays.copyOf(salt, 16));
            encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptor.init(Cipher.ENCRYPT_MODE, secret, iv);
            decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptor.init(Cipher.DECRYPT_MODE, secret, iv);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * @return the value, bound to key, encrypted and Base64 encoded; null for null
     */
    public synchronized String obfuscate(String original, String key) {
        if (original == null)
            return null;
        try {
            byte[] data = (key + "|" + original).getBytes(StandardCharsets.UTF_8);
            return Base64.encodeToString(encryptor.doFinal(data), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * @throws AppException when the text does not decrypt, or was stored under another key
     */
    public synchronized String unobfuscate(String obfuscated, String key) throws AppException {
        if (obfuscated == null)
            return null;
        try {
            String result = new String(decryptor.doFinal(Base64Util.decode(obfuscated)), StandardCharsets.UTF_8);
            String header = key + "|";
            if (!result.startsWith(header))
                throw new AppException("Value stored under another key: " + obfuscated);
            return result.substring(header.length());
        } catch (ConfigException | GeneralSecurityException e) {
            throw new AppException(e.getMessage() + ": " + obfuscated);
        }
    }
}
