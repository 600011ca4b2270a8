package tv.garvoza.base.security;

/**
 * The live member's secdata, which the live pages, the share links and the IM login carry. It is
 * handed over by the live sign-in, which the tree does not hold; with no live member signed in it
 * is empty, so the pages see a guest.
 */
public class SecDataHelper {

    public static String getSecData() {
        return "";
    }
}
