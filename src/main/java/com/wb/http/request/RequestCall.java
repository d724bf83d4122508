/*
 * Turns a BaseRequest into an OkHttp Call and runs it, either asynchronously through
 * HttpManager.enqueue or synchronously through execute. If any of the three timeouts is above
 * zero, createCall derives a client from HttpManager's shared client with all three set in
 * milliseconds, defaulting the unset ones to ten seconds. Otherwise the shared client is used as
 * it is. getCall, getOkRequest and cancel return null or do nothing until createCall has run.
 */
package com.wb.http.request;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.wb.http.HttpManager;
import com.wb.http.callback.ResponseCallback;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall
{
	private OkHttpClient client;
    private Request okRequest;
    private Call call;

    private BaseRequest request;
    
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    
    

    public RequestCall(BaseRequest request)
    {
        this.request = request;
    }
    
    public RequestCall setConnectTimeout(long connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}

	public RequestCall setReadTimeout(long readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}

	public RequestCall setWriteTimeout(long writeTimeout) {
		this.writeTimeout = writeTimeout;
		return this;
	}


    
    public Call createCall(ResponseCallback callback)
    {
        okRequest = buildOkRequest(callback);
        
        // Example: only readTimeout = 30000 gives connect 10000, read 30000 and write 10000 ms on
        // a derived client.
        if (connectTimeout > 0 || readTimeout > 0 || writeTimeout > 0) {
        	if (connectTimeout <= 0)
                connectTimeout = 10 * 1000;
            if (readTimeout <= 0)
                readTimeout = 10 * 1000;
            if (writeTimeout <= 0)
                writeTimeout = 10 * 1000;

            // newBuilder shares the base client's connection pool and dispatcher while changing
            // only the timeouts.
            client = HttpManager.getInstance().getClient()
            		.newBuilder()
            		.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            		.readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            		.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
            		.build();

            call = client.newCall(okRequest);
        } else {
            call = HttpManager.getInstance().getClient().newCall(okRequest);
        }
        
        
        return call;
    }

    private Request buildOkRequest(ResponseCallback callback)
    {
        return request.buildRequest(callback);
    }

    public void enqueue(ResponseCallback callback)
    {
    	
        createCall(callback);
        if (callback != null)
            callback.onRequest(okRequest, getRequest().getTimeout());
        
        // The callback runs only through HttpManager, which receives this object with its call
        // already built.
        HttpManager.getInstance().enqueue(this, callback);
    }
    

    public Call getCall()
    {
        return call;
    }

    public Response execute() throws IOException
    {
    	// No callback is given, so decorateBody receives null.
    	createCall(null);
        return call.execute();
    }

    public BaseRequest getRequest()
    {
        return request;
    }

    public Request getOkRequest()
    {
        return okRequest;
    }

    public void cancel()
    {
        // Calling cancel before a call exists does nothing.
        if (call != null)
        {
            call.cancel();
        }
    }


}
