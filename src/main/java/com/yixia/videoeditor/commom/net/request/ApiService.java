package com.yixia.videoeditor.commom.net.request;

import com.yixia.base.net.call.ApiCallback;

/**
 * One user's API client: makes the request interfaces and cancels, with cancelAll, every call
 * made through them.
 */
public class ApiService extends ApiCallback {
}
