/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served:
 * base of every result handed to IDataCallBack.onSuccess.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class XimalayaResponse {
}
