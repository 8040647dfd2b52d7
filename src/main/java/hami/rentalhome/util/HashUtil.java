/*
 * Produces a five-character lowercase hex tag from a string by MD5-hashing it with a fixed suffix
 * appended.
 */
package hami.rentalhome.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    public static String md5Prefix(String key) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            key = key + "YOUR_SALT";
            byte[] data = key.getBytes();
            m.update(data, 0, data.length);
            BigInteger i = new BigInteger(1, m.digest());
            String result = i.toString(16);
            // toString(16) drops leading zeros, so a digest starting 0x0a gives 31 digits; padding
            // to 32 keeps the five-character prefix aligned.
            while (result.length() < 32)
                result = "0".concat(result);
            return result.substring(0, 5);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
