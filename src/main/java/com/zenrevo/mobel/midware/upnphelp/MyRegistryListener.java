/*
 * Keeps a list of TVs found by cling's registry, keyed by the host of each device's descriptor
 * URL. A newly added host triggers a device-name HTTP request through the TV manager. A JSON reply
 * with name and id becomes a ZenrevoTv, which is reported to the discover listener and stored. A
 * removed host that is still listed triggers the same request, and only its failure callback
 * removes the entry. The registry callbacks and the HTTP callbacks share the list.
 */
package com.zenrevo.mobel.midware.upnphelp;

import android.util.Log;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.mobel.midware.utils.LogTool;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;
import org.json.JSONObject;

public class MyRegistryListener implements RegistryListener {

    private static final String TAG = "MyRegistryListener";
    /**
     * Membership is decided by host string alone (see indexOfDevice), not by device identity.
     */
    private List<ZenrevoTv> mZenrevoTvs = new ArrayList<ZenrevoTv>();
    /**
     * Port given to every ZenrevoTv built here.
     */
    private static final int DEFAULT_PORT = 12321;

    public void clearSearchResult()
    {
        // After this, indexOfDevice returns -1 for every host, so the next remoteDeviceAdded for
        // an already known TV starts a new name request.
        mZenrevoTvs = new ArrayList<ZenrevoTv>();
    }
	private int indexOfDevice(RemoteDevice d) {
    	
        if(mZenrevoTvs == null || mZenrevoTvs.size() == 0)
        {
        	return -1;
        }
        else
        {
        	 for( ZenrevoTv tv : mZenrevoTvs)
                {
             	   if(tv.getIp().equals(d.getIdentity().getDescriptorURL().getHost()))
             	   {

             		   return mZenrevoTvs.indexOf(tv);
             	   }
                }
        	   return -1;        	
        }
	}

	@Override
    public void remoteDeviceDiscoveryStarted(Registry registry,
			RemoteDevice device) {
		
	}

	@Override
    public void remoteDeviceDiscoveryFailed(Registry registry,
			RemoteDevice device, Exception ex) {
		
	}

	@Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        Log.i("MyRegistryListener", "Started || " + device.getIdentity().toString() + " type: "
                + device.getType().getType());
		URL url = device.getIdentity().getDescriptorURL();

		int index = indexOfDevice(device);
		
		// Nothing is stored yet; the entry appears only when the name reply succeeds.
		if(index == -1)
		{

			Core.getZenrevoTvManager().getDeviceName( url.getHost(), new MySimpleHttpListener(url.getHost(), device));
		}
	}

	@Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        Log.i("MyRegistryListener", "failed || " + device.getIdentity().toString() + " type:  type: "
                + device.getType().getType());
		URL url = device.getIdentity().getDescriptorURL();
		int index = indexOfDevice(device);
		// A successful reply for a listed host leaves the list unchanged, because onSuccess adds
		// only when the index is -1.
		if(index != -1)
		{
			// a failed name request removes the device from the list
			Core.getZenrevoTvManager().getDeviceName( url.getHost(), new MySimpleHttpListener(url.getHost(), device));
		}
		
		
	}

	@Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
		
	}

	@Override
    public void localDeviceAdded(Registry registry, LocalDevice device) {
		
	}

	@Override
    public void localDeviceRemoved(Registry registry, LocalDevice device) {
		
	}

	@Override
    public void beforeShutdown(Registry registry) {
        Log.i("MyRegistryListener", "beforeShutdown");
		
	}

	@Override
    public void afterShutdown() {
		Log.i("MyRegistryListener", "afterShutdown");
	}

	/**
	 * One instance per request, so each reply knows which host and device it belongs to.
	 */
	class MySimpleHttpListener implements SimpleHttpListener{

    	private String mIp = "";
    	RemoteDevice mDevice;
    	public MySimpleHttpListener(String ip, RemoteDevice device)
    	{
    		mIp = ip;
    		mDevice = device;
    	}
		@Override
		public void onSuccess(String result) {
			try
			{
				LogTool.d("result : " +result);
				JSONObject dataJson = new JSONObject(result);
                // A missing "name" or "id" throws, which the catch swallows, so no entry is added.
                String name = dataJson.getString("name");
                String id = dataJson.getString("id");
                ZenrevoTv zenrevoTv = new ZenrevoTv("", mIp, DEFAULT_PORT, name, id, "", mDevice);
                // Checked again because another request for the same host may have completed
                // first.
                int index = indexOfDevice(mDevice);
            		
				// With no discover listener set, the TV is neither reported nor stored, so a later
				// add retries.
				if(index == -1 && Core.getWhaleTvDiscoverListener() != null)
				{
					Core.getWhaleTvDiscoverListener().WhaleTvAdd(zenrevoTv);
					mZenrevoTvs.add(zenrevoTv);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}

		@Override
		public void onFailure(String reseponse, Throwable ex) {
			int index = indexOfDevice(mDevice);
			
			if(index != -1)
			{
				ZenrevoTv zenrevoTv = mZenrevoTvs.get(index);
				// Without a discover listener the entry stays in the list.
				if(Core.getWhaleTvDiscoverListener()!= null)
				{
					Core.getWhaleTvDiscoverListener().WhaleTvRemoved(zenrevoTv);
					mZenrevoTvs.remove(index);
				}	
			}
		}
    	
    	
    }

}
