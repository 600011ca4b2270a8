/*
 * Shows a full-area overlay with a live stream's cover image and a title built from the streamer's
 * nickname, and reports taps through a two-method callback. setBean fills the cover and title and
 * keeps the bean so the play button can hand it back through goLook. A tap on the backdrop calls
 * onClose, while taps on the content area are absorbed so they never reach the backdrop's handler.
 * The callback is used without a null check, so setClickListener has to run before the view can be
 * tapped.
 */
package tv.garvoza.play.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import tv.garvoza.base.bean.LiveBean;
import tv.garvoza.play.R;

public class AnchorOnLiveDialog extends RelativeLayout{
    private SimpleDraweeView coverIV;
    private TextView titleTV;

    private LiveBean bean;
    private AnchorOnLiveDialogClickListener clickListener;

    public AnchorOnLiveDialog(Context context) {
        super(context);
        init(context);
    }

    public AnchorOnLiveDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnchorOnLiveDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.yzb_dialog_anchor_on_live, this);
        coverIV = (SimpleDraweeView) findViewById(R.id.cover_iv);
        titleTV = (TextView) findViewById(R.id.title_tv);
        // Only taps that land on the root layout itself, outside the content area, reach this
        // handler and close the overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClose();
            }
        });
        // Swallows clicks on the content so they do not close the dialog
        findViewById(R.id.content_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.btn_play).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back whatever bean the last setBean call stored, or null if setBean was
                // never called.
                clickListener.goLook(bean);
            }
        });
    }

    public void setBean(LiveBean bean){
        this.bean = bean;

        // The cover URL string is turned into a Uri because the drawee view loads its image from a
        // Uri.
        coverIV.setImageURI(Uri.parse(bean.getCovers().getB()));

        // A fixed Locale.CHINA keeps the formatting independent of the device locale; the title is
        // the nickname followed by a fixed suffix.
        titleTV.setText(String.format(Locale.CHINA,"%s正在直播",bean.getNickname()));

    }

    public void setClickListener(AnchorOnLiveDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface AnchorOnLiveDialogClickListener{
        void goLook(LiveBean bean);
        void onClose();
    }
}
