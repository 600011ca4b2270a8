// Stand-in for the Amap search SDK: finds nothing; every request answers an empty list.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (listener != null) {
            listener.onGetInputtips(new ArrayList<Tip>(), 0);
        }
    }
}
