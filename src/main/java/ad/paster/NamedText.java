/*
 * Gson model of an identified text: the JSON key "id" fills textId and "text" fills text. Both are
 * left null when absent, and Gson can use the no-argument constructor.
 */
package ad.paster;

import com.google.gson.annotations.SerializedName;

public class NamedText {

    @SerializedName("id")
    public String textId;

    @SerializedName("text")
    public String text;

    public NamedText() {
    }

    public String getTextId() {
        return textId;
    }

    public String getText() {
        return text;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public NamedText(int unused) {
    }
}
