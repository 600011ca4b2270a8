/*
 * Routes into recording: MpRecordActivity with an MpRecord under extra_record, plus parameterless
 * draft and pre-play routes.
 */
package com.yixia.router;

import com.yixia.annotation.router.Transition;
import com.yixia.annotation.router.Param;
import com.yixia.annotation.router.Route;
import com.yixia.bean.record.MpRecord;
import com.yixia.router.call.RouterCall;

public interface MpRecordRouter {

    //启动拍摄页
    @Route(value = "MpRecordActivity")
    RouterCall startMpRecordActivity(@Param(value = "extra_record") MpRecord mpRecord);


    @Route(value = "MpRecordActivity")
    RouterCall startMpRecordActivity(@Param(value = "extra_record") MpRecord mpRecord, @Transition int[] targetSizsStr);

    @Route(value = "MpRecordDraftActivity")
    RouterCall startDraft();

    @Route(value = "MpRecordPrePlayFragment")
    RouterCall startPrePlay();
}
