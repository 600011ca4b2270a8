package tv.garvoza.base.util;

/**
 * The keys the pay requests encrypt their parameters with. The keys are not in the tree and none
 * is made here: each is null, so the encryption fails and the pay server gets no parameters it
 * can read.
 */
public class ConstantKey {

    public static String getKey563() {
        return null;
    }
}
