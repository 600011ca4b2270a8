package com.yixia.mprecord.editvideo.factory;

import android.content.Context;

import com.yixia.mprecord.editvideo.ui.EditCallBack;
import com.yixia.mprecord.editvideo.ui.MpRecordEditVIdeoEffectsView;
import com.yixia.mprecord.editvideo.ui.MpRecordEditVIdeoStickerView;
import com.yixia.mprecord.editvideo.ui.MpRecordEditVideoBaseView;
import com.yixia.mprecord.editvideo.ui.MpRecordEditVideoChangeVoiceView;
import com.yixia.mprecord.editvideo.ui.MpRecordEditVideoCutView;
import com.yixia.mprecord.editvideo.ui.MpRecordEditVideoFilterView;
import com.yixia.mprecord.editvideo.ui.MpRecordEditVideoMusicView;

/**
 * Makes the edit screen's panel for an editor of the bottom bar, by its EditStatus.editNum:
 * 1 MV effects, 2 stickers, 3 music, 4 filters, 5 voice change, 6 trim.
 */
public class EditViewFactory {

    public static MpRecordEditVideoBaseView createEditView(Context context, int editNum, EditCallBack callBack) {
        switch (editNum) {
            case 1:
                return new MpRecordEditVIdeoEffectsView(context, callBack);
            case 2:
                return new MpRecordEditVIdeoStickerView(context, callBack);
            case 3:
                return new MpRecordEditVideoMusicView(context, callBack);
            case 4:
                return new MpRecordEditVideoFilterView(context, callBack);
            case 5:
                return new MpRecordEditVideoChangeVoiceView(context, callBack);
            default:
                return new MpRecordEditVideoCutView(context, callBack);
        }
    }
}
