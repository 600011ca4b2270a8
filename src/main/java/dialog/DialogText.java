package dialog;

/**
 * A text a dialog shows: its title or a button's label.
 */
public class DialogText {
    public final CharSequence text;

    public DialogText(CharSequence text) {
        this.text = text;
    }
}
