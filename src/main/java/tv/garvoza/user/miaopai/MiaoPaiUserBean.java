package tv.garvoza.user.miaopai;

/**
 * The app's user as handed to the live plugin's sign-in.
 */
public class MiaoPaiUserBean {
}
