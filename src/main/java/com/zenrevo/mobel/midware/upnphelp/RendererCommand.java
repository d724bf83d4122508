package com.zenrevo.mobel.midware.upnphelp;

import android.util.Log;

import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.remote.midware.net.ItemMetadata;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.GetMediaInfo;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;
import org.fourthline.cling.support.model.TransportState;

/**
 * The class used by the control point to call the actions on the remote upnp
 * device.
 */
public class RendererCommand {

	private static final String TAG = "RendererCommand";

	/**
	 * This field is static, so calling start on any instance changes the device that every
	 * instance sends commands to.
	 */
	private static RemoteDevice mDevice = null;
	boolean mThreadRunnint = false;
	
	private final ControlPoint controlPoint;
	private final RendererStatus rendererState;
	

	/**
	 * Constructor.
	 * 
	 * @param controlPoint
	 *            the control point which is in used.
	 * @param rendererState
	 *            the renderer state used in the control point.
	 */
	public RendererCommand(final ControlPoint controlPoint,
			final RendererStatus rendererState) {

		this.rendererState = rendererState;
		this.controlPoint = controlPoint;

	}

	@Override
	public void finalize() {
		stop();
	}

	/**
	 * Select the device and start polling its transport info.
	 * 
	 * @param remoteDevice
	 *            the renderer device to control.
	 */
	public void start(RemoteDevice remoteDevice) {
		mDevice = remoteDevice;
		mThreadRunnint = true;
		new MyThread().start();
	}


	/**
	 * Stop polling the transport info.
	 */
	public void stop() {
		Log.v(TAG, "Interrupt");
		mThreadRunnint = false;
	}

	/**
	 * Returns null when no device has been started or the device has no AVTransport service.
	 * Callers check this before building an action.
	 */
	public static Service getAVTransportService() {
		if (mDevice == null)
		{
			Log.e(TAG, "getAVTransportService failse WhTv is null");
			return null;
		}
		return mDevice.findService(new UDAServiceType("AVTransport"));
	}

	/**
	 * Play command sending.
	 */
	public void commandPlay() {
		// Check if the service is available
		if (null != getAVTransportService()) {

			// Generate the action
			final ActionCallback playActionCallback = new Play(
					getAVTransportService()) {

				@Override
				public void success(final ActionInvocation invocation) {
					Log.v(TAG, "Success playing ! ");
				}
 
				@Override
				public void failure(final ActionInvocation invocation,
						final UpnpResponse operation,
						final String defaultMsg) {
					Log.w(TAG, "Fail to play ! " + defaultMsg);
				}
			};

			// Execute the command
			controlPoint.execute(playActionCallback);
		}
	}

	/**
	 * Stop command sending.
	 */
	public void commandStop() {

		// Check if the service is available
		if (null != getAVTransportService()) {

			// Generate the action
			final ActionCallback stopActionCallback = new Stop(
					getAVTransportService()) {

				@Override
				public void success(final ActionInvocation invocation) {
					Log.v(TAG, "Success stopping ! ");
				}

				@Override
				public void failure(final ActionInvocation invocation,
						final UpnpResponse operation,
						final String defaultMsg) {
					Log.w(TAG, "Fail to stop ! " + defaultMsg);
				}
			};

			// Execute the command
			controlPoint.execute(stopActionCallback);
		}
	}

	/**
	 * Pause command sending.
	 */
	public void commandPause() {
		// Check if the service is available
		if (null != getAVTransportService()) {

			// Generate the action
			final ActionCallback pauseActionCallback = new Pause(
					getAVTransportService()) {

				@Override
				public void success(final ActionInvocation invocation) {
					Log.v(TAG, "Success pausing ! ");
				}

				@Override
				public void failure(final ActionInvocation invocation,
						final UpnpResponse operation,
						final String defaultMsg) {
					Log.w(TAG, "Fail to pause ! " + defaultMsg);
				}
			};

			// Execute the action
			controlPoint.execute(pauseActionCallback);
		}
	}

	/**
	 * Set current URI with the given URI and the track metadata.
	 * 
	 * @param uri
	 *            the new URI.
	 * @param trackMetadata
	 *            the track metadata.
	 */
	public void setURI(final String uri, final ItemMetadata trackMetadata) {
		// Check if the service is available
		if (null == getAVTransportService()) {
			return;
		}

		// Generate the action
		final ActionCallback setAVTransportURIActionCallback = new SetAVTransportURI(
				getAVTransportService(), uri, trackMetadata.getSource()) {

			@Override
			public void success(final ActionInvocation invocation) {
				// Once the URI is accepted, playback starts at once, so setURI also triggers a
				// Play action.
				super.success(invocation);
				Log.i(TAG, "URI successfully set !");
				commandPlay();
			}

			@Override
			public void failure(final ActionInvocation invocation,
					final UpnpResponse operation, final String defaultMsg) {
				Log.w(TAG, "Fail to set URI ! " + defaultMsg);
			}
		};

		// Execute the action
		controlPoint.execute(setAVTransportURIActionCallback);

	}

	/**
	 * Update the media information state variable.
	 */
	public void updateMediaInfo() {

		// Check if the service is available
		if (null != getAVTransportService()) {

			// Generate the action
			final ActionCallback getMediaInfoActionCallback = new GetMediaInfo(
					getAVTransportService()) {
				// The result is only stored in rendererState. Nothing is returned to the caller,
				// because the action completes through this callback.
				@Override
				public void received(final ActionInvocation invocation,
						final MediaInfo mediaInfo) {
					Log.d(TAG, "Receive media info ! " + mediaInfo);
					rendererState.setMediaInfo(mediaInfo);

				}

				@Override
				public void failure(final ActionInvocation invocation,
						final UpnpResponse operation,
						final String defaultMsg) {
					Log.w(TAG, "Fail to get media info ! " + defaultMsg);
				}
			};

			// Execute the command
			controlPoint.execute(getMediaInfoActionCallback);
		}
	}

	/**
	 * Update the position information state variable.
	 */
	public void updatePositionInfo() {
		LogTool.d("get position");
		// Check if the service is available
		if (null != getAVTransportService()) {
			// Generate the action
			final ActionCallback getPositionInfoActionCallback = new GetPositionInfo(
					getAVTransportService()) {
				@Override
				public void received(final ActionInvocation invocation,
						final PositionInfo positionInfo) {
					Log.d(TAG, "Receive position info ! " + positionInfo);
					rendererState.setPositionInfo(positionInfo);
				}

				@Override
				public void failure(final ActionInvocation invocation,
						final UpnpResponse operation,
						final String defaultMsg) {
					Log.w(TAG, "Fail to get position info ! " + defaultMsg);
				}
			};

			// Execute the command
			controlPoint.execute(getPositionInfoActionCallback);
		}
	}

	/**
	 * Update the transport information state variable.
	 */
	public void updateTransportInfo() {
		LogTool.d("get info");
		// Check if the service is available
		if (null != getAVTransportService()) {
			// Generate the action
			final ActionCallback getTransportInfoActionCallback = new GetTransportInfo(
					getAVTransportService()) {
				@Override
				public void failure(final ActionInvocation invocation,
						final UpnpResponse operation,
						final String defaultMsg) {
					Log.w(TAG, "Fail to get position info ! " + defaultMsg);
				}

				@Override
				public void received(final ActionInvocation invocation,
						final TransportInfo transportInfo) {
					Log.d(TAG, "Receive position info ! " + transportInfo);
					// The renderer state is refreshed on every poll, once every 1.2 s while the
					// polling thread runs.
					rendererState.setTransportInfo(transportInfo);
					if (transportInfo.getCurrentTransportState().getValue()
							.equals(TransportState.PLAYING)) {
					}
				}
			};

			// Execute the command
			controlPoint.execute(getTransportInfoActionCallback);
		}
	}

	/**
	 * Polls the transport info every 1200 ms until mThreadRunnint becomes false.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			while (mThreadRunnint) {
				try {
						Thread.sleep(1200);
						updateTransportInfo();
				} 
				catch (InterruptedException e) {
					LogTool.e("");
				}
			}
		}
	}

}
