package app.dialog;

/**
 * How one text of an {@link AlertDialogFragment} shows: its text, and a size (sp, 0 keeps the
 * layout's), bold, and a colour (0 keeps the layout's).
 */
public class DialogTextOption {
    public final String text;
    public float textSize;
    public boolean isBold;
    public int textColor;

    public DialogTextOption(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return isBold;
    }

    public int getTextColor() {
        return textColor;
    }
}
