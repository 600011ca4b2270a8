/*
 * Callback contract for the end of a recording, handing over a list of face detection items.
 */
package com.lorleria.mvpowerlibrary.Interface;

import com.lorleria.mvpowerlibrary.common.FaceDetectionItemInfo;

import java.util.List;

public interface VideoRecordOnStopListener {
	void OnRecordStop(List<FaceDetectionItemInfo> ListFaceitem);
}
