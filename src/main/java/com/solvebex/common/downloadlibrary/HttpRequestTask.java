/*
 * Declares an AsyncTask over String arguments and Integer results; its background step returns
 * null.
 */
package com.solvebex.common.downloadlibrary;

import android.os.AsyncTask;

/**
 * 异步网络请求任务
 */

public class HttpRequestTask extends AsyncTask<String, Integer, Integer> {
    @Override
    protected Integer doInBackground(String... strings) {
        return null;
    }
}
