/*
 * Contract for a log uploader: init with context and config, set a connection callback, upload
 * logs, and destroy to unbind. BiUploadManager implements it.
 */
package com.wb.daemon;

import android.content.Context;

import com.wb.LogConfig;
import com.wb.core.Strategy;

public interface BiUploader {

	public void init(Context context, LogConfig config);
	
	public void setCallback(ConnectionCallback callback);
	
	public void uploadLog(String logUrl, Strategy strategy, String logString);
	
	/**
	 * 解绑定
	 */
	public void destroy();

}
