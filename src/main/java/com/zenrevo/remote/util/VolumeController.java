/*
 * Holds the last known TV volume for the app. The private constructor registers the singleton with
 * GlobalCallbackService, so pushed volume changes overwrite volume directly. updateVolumeFromTV
 * instead asks the TV through Core's manager and stores the parsed result when the reply arrives.
 */
package com.zenrevo.remote.util;

import android.util.Log;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class VolumeController implements GlobalCallbackService.OnTVVolumeEvent
{
    private static VolumeController _inst;

    public int volume = 0;
    public int max = 100;

    public static VolumeController getInstance()
    {
        if (_inst == null)
        {
            _inst = new VolumeController();
        }
        return _inst;
    }

    private VolumeController()
    {
        GlobalCallbackService.instance().setOnTVVolumeEvent(this);
    }

    public void updateVolumeFromTV()
    {
        Core.getZenrevoTvManager().getVolume(new SimpleHttpListener()
        {
            @Override
            public void onSuccess(String response)
            {
                // Stays 0 unless parsing succeeds and status is 200, so a reply with status "200"
                // and mediaVolume 35 stores 35, while status "500" or malformed JSON stores 0.
                int vol = 0;

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = Integer.parseInt(jsonObject.getString("status"));
                    int mediaVolume = jsonObject.getInt("mediaVolume");

                    if (status == 200)
                    {
                        vol = mediaVolume;
                    }
                }
                catch (JSONException e)
                {
                    Log.e("getVolume", "Format Error:" + response);
                    e.printStackTrace();
                }

                VolumeController.this.volume = vol;
            }

            @Override
            public void onFailure(String response, Throwable t)
            {
                // On failure volume keeps its previous value.
                Log.e("getVol", "Error:" + response);
            }
        });
    }

    @Override
    public void onTVVolumeChanged(int volume)
    {
        this.volume = volume;
    }
}
