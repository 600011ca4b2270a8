package subtitle;

/**
 * Subtitle language the remote config asks for ("" when it names none).
 */
public class SubtitleSettings {
    public static String value = "";
}
