package app.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yixia.module.remote.PlayActionIProvider;
import com.yixia.videoeditor.R;

import playend.PlayEndActionCallback;

/**
 * The play-end view of the video pages: over the page's content view, under the id it is given,
 * it offers leaving (1), playing again (2) and, when the bundle names a "next" media, the next
 * video (3); a choice removes the view and goes to the page's callback.
 */
@Route(path = "/home/video/play/end")
public class VideoPlayEndProvider implements PlayActionIProvider {

    public Activity activity;
    public int pageType;

    @Override
    public void bindActivity(Activity activity, int pageType) {
        this.activity = activity;
        this.pageType = pageType;
    }

    @Override
    public void showPlayEndView(int id, ConstraintLayout contentView, PlayEndActionCallback callback, Bundle parameter) {
        if (contentView == null) {
            return;
        }
        View old = contentView.findViewById(id);
        if (old != null) {
            contentView.removeView(old);
        }
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.home_play_end, contentView, false);
        view.setId(id);
        view.setOnClickListener(v -> { });
        bindChoice(view, R.id.btn_back, 1, contentView, callback);
        bindChoice(view, R.id.btn_replay, 2, contentView, callback);
        bindChoice(view, R.id.btn_next, 3, contentView, callback);
        boolean hasNext = parameter != null && parameter.getParcelable("next") != null;
        view.findViewById(R.id.btn_next).setVisibility(hasNext ? View.VISIBLE : View.GONE);
        contentView.addView(view, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static void bindChoice(View view, int buttonId, int type, ViewGroup contentView, PlayEndActionCallback callback) {
        view.findViewById(buttonId).setOnClickListener(v -> {
            contentView.removeView(view);
            if (callback != null) {
                callback.onAction(type);
            }
        });
    }

    /** The pages start each video from its beginning: no saved position is offered. */
    @Override
    public boolean isResumeEnabled() {
        return false;
    }

    @Override
    public void init(Context context) {
    }
}
