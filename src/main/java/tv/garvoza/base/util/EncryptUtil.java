package tv.garvoza.base.util;

/**
 * Encrypts the pay requests' parameters with a pay key. The pay encryption is not in the tree: it
 * refuses every text, so the caller sends its parameters empty and the pay server refuses them.
 */
public class EncryptUtil {

    public static String encrypt(String text, String key) throws Exception {
        throw new IllegalStateException(key == null ? "no pay key" : "the pay encryption is not in the tree");
    }
}
