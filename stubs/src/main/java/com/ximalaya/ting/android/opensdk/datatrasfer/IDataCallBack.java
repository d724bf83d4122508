/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served:
 * result of one CommonRequest call, delivered on the main thread.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T extends XimalayaResponse> {

    void onSuccess(T result);

    /** code is the HTTP status, or -1 when no reply could be read. */
    void onError(int code, String message);
}
