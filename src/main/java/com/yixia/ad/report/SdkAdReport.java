/*
 * Static helpers that forward ad exposure and click events for a view to the SDK idea entity.
 */
package com.yixia.ad.report;

import android.view.View;

import com.yixia.sdk.model.XResponseEntity;

import java.io.Serializable;

public class SdkAdReport implements Serializable
{

    public static void adReportImp(XResponseEntity.XIdeaEntity xIdeaEntity, View view) {
        if (xIdeaEntity != null) {
            // A null entity is skipped and any exception from the SDK is swallowed, so an SDK
            // exception does not reach the caller.
            try {
                xIdeaEntity.reportExposure(view);
            } catch (Exception ee) {

            }
        }
    }

    public static void adReportClick(XResponseEntity.XIdeaEntity xIdeaEntity, View view) {
        if (xIdeaEntity != null) {
            try {
                xIdeaEntity.reportClick(view);
            } catch (Exception ee) {

            }
        }
    }

}
