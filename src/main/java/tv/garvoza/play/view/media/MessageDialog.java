/*
 * Shows a dialog that enters from the bottom and is filled from a MsgBean: an image from the
 * preffix URI, the content text in an optional color, and an optional action button. initView
 * finds the views that setMsg later writes into, so setMsg needs initView to have run first.
 * Tapping the backdrop dismisses the dialog, while taps on the tag2 panel are swallowed. The
 * button either dismisses at once or, when the message has a suffix, requests that suffix as a
 * path and dismisses when the request finishes.
 */
package tv.garvoza.play.view.media;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import tv.garvoza.base.bean.ResponseBean;
import tv.garvoza.base.network.BaseApiRequest;
import tv.garvoza.play.R;
import tv.garvoza.play.bean.MsgBean;
import tv.garvoza.play.view.BaseDialogView;

public class MessageDialog extends BaseDialogView {
    private SimpleDraweeView headerIV;
    private TextView msgTV;
    private Button followBtn;
    private MsgBean msg;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_strengthen_follow, this);
        headerIV = (SimpleDraweeView) findViewById(R.id.header_iv);
        msgTV = (TextView) findViewById(R.id.msg_tv);
        followBtn = (Button) findViewById(R.id.btn_follow);
        // A click on the dialog root outside the panel closes the dialog.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The empty listener makes the tag2 panel clickable, so touches on it are consumed there
        // instead of reaching the root's dismiss listener.
        findViewById(R.id.tag2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        followBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty suffix means there is no follow-up call and the button just closes.
                // Otherwise the suffix becomes the request path, and closing waits for onFinish.
                if (TextUtils.isEmpty(msg.getSuffix())) {
                    dismiss();
                } else {
                    new NoFixedRequest(msg.getSuffix()).start();
                }
            }
        });
    }

    @Override
    protected Animator getEnterAnim() {
        return AnimatorInflater.loadAnimator(getContext(), R.animator.enter_bottom_from);
    }

    /**
     * Both the enter and exit animators target only the tag2 panel, not the whole dialog view.
     */
    @Override
    protected Object getEnterAnimView() {
        return findViewById(R.id.tag2);
    }

    @Override
    protected Animator getExitAnim() {
        return AnimatorInflater.loadAnimator(getContext(), R.animator.exit_bottom_to);
    }

    @Override
    protected Object getExitAnimView() {
        return findViewById(R.id.tag2);
    }

    /**
     * A null msg is stored but leaves the views untouched. An empty preffix or color keeps the
     * previous image or text color. The button is shown with the text only when the button text is
     * non-empty; otherwise it is set to GONE.
     */
    public void setMsg(MsgBean msg) {
        this.msg = msg;
        if (msg != null) {
            if (!TextUtils.isEmpty(msg.getPreffix())) {
                headerIV.setImageURI(Uri.parse(msg.getPreffix()));
            }
            msgTV.setText(msg.getContent());
            if (!TextUtils.isEmpty(msg.getMessage_color())) {
                msgTV.setTextColor(Color.parseColor(msg.getMessage_color()));
            }
            if (!TextUtils.isEmpty(msg.getButton())) {
                followBtn.setVisibility(View.VISIBLE);
                followBtn.setText(msg.getButton());
            } else {
                followBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 无固定地址请求
     */
    private class NoFixedRequest extends BaseApiRequest<Void> {
        /**
         * Filled from the message suffix for each instance and returned as the request path.
         */
        private String path;

        public NoFixedRequest(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return this.path;
        }

        @Override
        public void onRequestResult(String result) {
            // The reply is parsed as a ResponseBean of Void only to fill the inherited
            // responseBean; no payload is read from it.
            Type type = new TypeToken<ResponseBean<Void>>() {
            }.getType();
            responseBean = new Gson().fromJson(result, type);
        }

        @Override
        public void onFinish(boolean isSuccess, String errorMsg, Void result) {
            // Closes the dialog whatever isSuccess or errorMsg report.
            dismiss();
        }

        public void start() {
            // The map is sent empty; everything the call needs is carried in the path.
            HashMap<String, String> params = new HashMap<String, String>();
            super.startRequest(params);
        }
    }
}
