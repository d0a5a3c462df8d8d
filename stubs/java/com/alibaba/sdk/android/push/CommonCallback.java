// Stand-in for the Alibaba Cloud push SDK (com.alibaba.sdk.android.push): a call's outcome.
package com.alibaba.sdk.android.push;

/**
 * The outcome of a push-service call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
