/*
 * Base for typed HTTP response handlers: parseResponse turns a response into T, and onSuccess or
 * onError receives the outcome. onRequest, the progress hooks and validateResponse have defaults,
 * and validateResponse accepts only codes OkHttp counts as successful, 200 to 299. NO_OP_CALLBACK
 * ignores every event and parses to null.
 */
package com.wb.http.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ResponseCallback<T>
{
    /**
     * Shared raw-typed instance for cases that need a callback but have nothing to do.
     */
    public static ResponseCallback NO_OP_CALLBACK = new ResponseCallback()
    {
        @Override
        public void onSuccess(Object response, int id)
        {
        }

        @Override
        public void onError(Call call, Exception errorMsg, int id)
        {
        }

        @Override
        public Object parseResponse(Response response, int id) throws Exception
        {
            return null;
        }
    };

    public void onRequest(Request request, int id)
    {
    }

    public void onProgress(int progress)
    {
    }
    
    public void onProgressUpdate(float progress, long total, int id) {
    	
    }

    public boolean validateResponse(Response response, int id)
    {
        return response.isSuccessful();
    }

    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onSuccess(T response, int id);


}
