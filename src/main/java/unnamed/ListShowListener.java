package unnamed;

import android.content.DialogInterface;

import com.yixia.videoeditor.ui.my.FragmentOtherForwardAndVideo;

/**
 * A user's video/forward list: while a dialog of its head shows, the list's playing video stops.
 */
public class ListShowListener implements DialogInterface.OnShowListener {

    private final FragmentOtherForwardAndVideo fragment;

    public ListShowListener(FragmentOtherForwardAndVideo fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        FragmentOtherForwardAndVideo.refreshFromParent(fragment);
    }
}
