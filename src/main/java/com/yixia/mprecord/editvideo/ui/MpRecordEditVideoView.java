/*
 * Bottom toolbar of edit tabs (MV, cut, filter, voice, sticker, music) above a container that
 * shows the panel for the chosen tab. A click selects one tab and calls switchEditStatus, which
 * closes the outgoing panel's overlay, swaps in the new panel, records the status, tells the
 * callback and shows the cut time view when needed. Panels are built lazily by EditViewFactory and
 * cached by their editNum, so each tab keeps its own panel and state. setEditCallBack must come
 * before setData, since it shows the initial cut panel and sets currentEditor.
 */
package com.yixia.mprecord.editvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yixia.mprecord.R;
import com.yixia.mprecord.editvideo.factory.EditViewFactory;
import com.yixia.mprecord.po.MpRecordMedia;
import com.yixia.videoeditor.commom.utils.NetworkUtils;
import com.yixia.widget.toast.ToastUtils;

public class MpRecordEditVideoView extends RelativeLayout implements View.OnClickListener {

    private View bottomView, selectedView;
    private Context context;
    private LinearLayout mvLayout, cutLayout, filterLayout, voiceLayout, stickerLayout, musicLayout;
    private FrameLayout currentViewContainer;
    private MpRecordEditVideoBaseView currentEditor;
    /**
     * Keyed by EditStatus.editNum; an entry stays for the life of this view once created.
     */
    private SparseArray<MpRecordEditVideoBaseView> editorCache = new SparseArray<MpRecordEditVideoBaseView>();
    private EditCallBack callBack;
    /**
     * Starting status is CUT, shown when setEditCallBack is called.
     */
    private EditStatus editStatus = EditStatus.CUT;
    private MpRecordMedia mediaObject;

    public MpRecordEditVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bottomView = LayoutInflater.from(this.context).inflate(R.layout.mprecord_editvideo_bottom_view, this, true);
        initViews();
    }

    private void initViews() {
        mvLayout = (LinearLayout) bottomView.findViewById(R.id.ll_mv);
        cutLayout = (LinearLayout) bottomView.findViewById(R.id.ll_cut);
        filterLayout = (LinearLayout) bottomView.findViewById(R.id.ll_filter);
        voiceLayout = (LinearLayout) bottomView.findViewById(R.id.ll_change_voice);
        stickerLayout = (LinearLayout) bottomView.findViewById(R.id.ll_sticker);
        musicLayout = (LinearLayout) bottomView.findViewById(R.id.ll_music);
        currentViewContainer = (FrameLayout) bottomView.findViewById(R.id.fl_current_view);
        //屏蔽音效和贴纸
        voiceLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        //屏蔽mv
        mvLayout.setVisibility(View.GONE);
        mvLayout.setOnClickListener(this);
        cutLayout.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        stickerLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        //无网络提示
        if (view.getId() == R.id.ll_music && !NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(R.string.mprecord_record_net_error);
            return;
        }
        // Only one tab is marked selected at a time.
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        view.setSelected(true);
        selectedView = view;
        if (view.getId() == R.id.ll_mv) {
            switchEditStatus(EditStatus.MV);
        } else if (view.getId() == R.id.ll_filter) {
            switchEditStatus(EditStatus.FILTER);
        } else if (view.getId() == R.id.ll_change_voice) {
            switchEditStatus(EditStatus.CHANGE_VOICE);
        } else if (view.getId() == R.id.ll_sticker) {
            switchEditStatus(EditStatus.STICKER);
        } else if (view.getId() == R.id.ll_music) {
            switchEditStatus(EditStatus.MUSIC);
        } else if (view.getId() == R.id.ll_cut) {
            switchEditStatus(EditStatus.CUT);
        }
    }


    /**
     * 切换编辑状态
     */
    private void switchEditStatus(EditStatus editStatus) {
        // The order matters: hiding runs while currentEditor is still the outgoing panel,
        // showEditor then replaces currentEditor, and notifyEditorShown acts on the new one.
        hideOtherEditors(editStatus);
        showEditor(editStatus);
        this.editStatus = editStatus;
        if (callBack != null) {
            callBack.onEditStatusChanged(editStatus);
        }
        notifyEditorShown(editStatus);
    }

    /**
     * 隐藏其他Editor
     */
    public void hideOtherEditors(EditStatus editStatus) {
        // The music list sits on the activity content outside the container, so it must be closed
        // explicitly or it would stay over the next panel.
        if (editStatus != EditStatus.MUSIC && currentEditor != null && currentEditor instanceof MpRecordEditVideoMusicView) {
            ((MpRecordEditVideoMusicView) currentEditor).closeMusicList();
        }
        if (editStatus != EditStatus.CUT && currentEditor != null && currentEditor instanceof MpRecordEditVideoCutView) {
            ((MpRecordEditVideoCutView) currentEditor).hideTimeView();
        }
    }

    /**
     * 通知裁剪Editor显示
     */
    public void notifyEditorShown(EditStatus editStatus) {
        // Only the cut panel has a time view to show, so every other status returns early.
        if (editStatus != EditStatus.CUT || currentEditor == null || !(currentEditor instanceof MpRecordEditVideoCutView)) {
            return;
        }
        ((MpRecordEditVideoCutView) currentEditor).showTimeView();
    }

    public void setEditCallBack(EditCallBack callBack) {
        this.callBack = callBack;
        // Re-applies the current status so the first panel is built with this callback, then marks
        // the cut tab selected.
        switchEditStatus(editStatus);
        selectedView = cutLayout;
        selectedView.setSelected(true);
    }

    public void setType(int type) {
    }

    public void setData(String path, MpRecordMedia mediaObject) {
        setType(0);
        this.mediaObject = mediaObject;
        // Relies on currentEditor having been set by an earlier switchEditStatus.
        currentEditor.setData(path, mediaObject);
    }

    public void showEditor(EditStatus editStatus) {
        // The container holds a single panel, and the cached instance is re-added, so its state
        // survives tab switches.
        currentViewContainer.removeAllViews();
        currentViewContainer.addView(getEditor(editStatus));
    }

    public MpRecordEditVideoBaseView getEditor(EditStatus editStatus) {
        // getEditor also sets currentEditor, so even lookups such as onActivityResult make the
        // returned panel current.
        currentEditor = editorCache.get(editStatus.editNum);
        if (currentEditor == null) {
            // The callback is captured when the panel is created, so a panel made before
            // setEditCallBack would keep a null callback.
            currentEditor = EditViewFactory.createEditView(context, editStatus.editNum, callBack);
            currentEditor.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            editorCache.put(editStatus.editNum, currentEditor);
        }
        return currentEditor;
    }

    public void onActivityResult(int org, int des, Intent intent) {
        MpRecordEditVideoBaseView editor = getEditor(editStatus);
        editor.handleActivityResult(org, des, intent);
    }

    /**
     * 设置裁剪的指针的位置
     */
    public void setCutPosition(int index) {
        // The cast holds because switchEditStatus sets the status and currentEditor together, so
        // CUT implies a cut panel.
        if (currentEditor != null
                && editStatus == EditStatus.CUT) {
            ((MpRecordEditVideoCutView) currentEditor).setPlayPosition(index);
        }
    }


    public enum EditStatus {
        /**
         * editNum is both the cache key and the type number passed to EditViewFactory.
         */
        MV(1), STICKER(2), MUSIC(3), FILTER(4), CHANGE_VOICE(5), CUT(6);
        public int editNum;

        EditStatus(int editNum) {
            this.editNum = editNum;
        }
    }
}
