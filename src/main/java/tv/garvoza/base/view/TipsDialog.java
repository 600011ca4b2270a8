package tv.garvoza.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.garvoza.play.R;

/**
 * A question with OK and cancel; the caller says what each does. The title is set after show(),
 * once the views are built.
 */
public abstract class TipsDialog extends Dialog {

    private TextView titleTV;

    public TipsDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_tips);
        titleTV = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOKClickListener();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCancleClickListener();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTV.setText(title);
    }

    public abstract void setOKClickListener();

    public abstract void setCancleClickListener();
}
