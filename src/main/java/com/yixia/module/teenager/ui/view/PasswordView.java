/*
 * A four-digit entry widget: a hidden-cursor EditText from the inflated layout takes the input,
 * and four ImageView dots show how many characters have been typed. After each change the watcher
 * stores the text in editContent, tells the InputCompleteListener whether the length has reached
 * codeLength, and marks that many dots pressed. clear empties the field, which runs the same
 * watcher.
 */
package com.yixia.module.teenager.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yixia.module.teenager.ui.R;

public class PasswordView extends RelativeLayout {
    public InputCompleteListener inputCompleteListener;
    public EditText editText;
    /**
     * Null until the first text change, so getEditContent returns null before any input.
     */
    public String editContent;
    /**
     * Static, so it is shared by every instance; the constructor looks up exactly four dot views
     * by id.
     */
    public static int codeLength = 4;
    public ImageView[] dots;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View.inflate(context, R.layout.teenager_sdk_widget_verify_code, this);
        dots = new ImageView[codeLength];
        dots[0] = (ImageView) findViewById(R.id.tv_0);
        dots[1] = (ImageView) findViewById(R.id.tv_1);
        dots[2] = (ImageView) findViewById(R.id.tv_2);
        dots[3] = (ImageView) findViewById(R.id.tv_3);

        editText = (EditText) findViewById(R.id.edit_text_view);
        editText.setCursorVisible(false);
        addTextWatcher();
    }

    public void clear() {
        editText.setText("");
        // setText above already runs the watcher, which releases the dots; this loop releases them
        // again directly.
        for (int i = 0; i < codeLength; i++) {
            dots[i].setPressed(false);
        }
    }

    public String getEditContent() {
        return editContent;
    }

    public void focusInput() {
        editText.requestFocus();
    }

    public final void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                editContent = editText.getText().toString();
                if (inputCompleteListener != null) {
                    // Reaching or passing codeLength counts as complete; with no listener set, the
                    // dots are still updated below.
                    if (editContent.length() >= codeLength) {
                        inputCompleteListener.onInputComplete();
                    } else {
                        inputCompleteListener.onInputIncomplete();
                    }
                }
                for (int i = 0; i < codeLength; i++) {
                    // Example: the text "12" presses dots 0 and 1 and releases dots 2 and 3.
                    if (i < editContent.length()) {
                        dots[i].setPressed(true);
                    } else {
                        dots[i].setPressed(false);
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }
}
