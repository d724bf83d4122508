/*
 * Sends UPnP AVTransport actions to a media renderer through the Cling control point of an
 * AndroidUpnpService: setting the media URI, play, pause, seek, stop, reading media, position and
 * transport info, and subscribing to state events. Each method checks that device and service are
 * non-null, finds the renderer's AVTransport service, wraps the action in a Cling callback
 * subclass and executes it; the outcome arrives later in that callback, which forwards it to the
 * listener. Overloads taking a LifecycleListener map success to onStart and failure to onStop.
 * When device or service is null, the methods return without calling the listener.
 */
package com.zenrevo.remote.midware.net;

import android.util.Log;

import com.zenrevo.remote.midware.lifecycle.LifecycleListener;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.SubscriptionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.gena.CancelReason;
import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.state.StateVariableValue;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceId;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.GetMediaInfo;
import org.fourthline.cling.support.avtransport.callback.GetPositionInfo;
import org.fourthline.cling.support.avtransport.callback.GetTransportInfo;
import org.fourthline.cling.support.avtransport.callback.Pause;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.Seek;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;

public class AvTransportController {
    /**
     * Used to find the AVTransport service by type; some methods look it up by the service id
     * AVTransport instead, matching on the id rather than the type.
     */
    public static final ServiceType AV_TRANSPORT_SERVICE_TYPE = new UDAServiceType("AVTransport");
    private static final String TAG = AvTransportController.class.getSimpleName();
    /**
     * Sets the media URL and its metadata on the renderer. The listener receives onSetUriSuccess
     * or onSetUriFail.
     */
    public static void setAvTransportUri(AndroidUpnpService service, Device device, String url, String meta, final PlayerCallbacks.TransportCallback listener) {
        // Without a device and a service there is nothing to send, so this only logs, and the
        // listener is never called.
        if (device!=null&&service!=null){
            // The lookup result goes into the callback constructor inside the try, so an exception
            // raised while building or executing the action is printed, and the listener hears
            // nothing.
            Service transportService = device.findService(new UDAServiceId("AVTransport"));
            try {
                // meta is sent to the renderer as the metadata for url.
                SetAVTransportURI transportCallback = new SetAVTransportURI(transportService, url, meta) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        Log.d(TAG, "设置URL成功");
                        // Runs after super.success on the thread Cling delivers the response on,
                        // not the caller's, so listener code that touches the UI has to switch
                        // threads itself.
                        listener.onSetUriSuccess();
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        listener.onSetUriFail();
                        Log.d(TAG,"设置URI失败");
                    }
                };
                // execute returns at once; success or failure runs later, when the renderer
                // answers.
                service.getControlPoint().execute(transportCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG, "mediaRemendersetAVTransportURI err device or server is null");
        }
    }
    /**
     * Same action as the overload above but reports to a LifecycleListener: an accepted URI calls
     * onStart, and a rejected one calls onStop, then logs the message and response. The service is
     * found by type here rather than by id.
     */
    public static void setAvTransportUri(AndroidUpnpService service, Device device,String url,String meta, final LifecycleListener listener){
        if (device!=null&&service!=null){
            Service transportService = device.findService(AV_TRANSPORT_SERVICE_TYPE);
            try {
                SetAVTransportURI transportCallback = new SetAVTransportURI(transportService, url, meta) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        Log.d(TAG, "setAVTransportURIAction-->设置URL成功");
                        listener.onStart();
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        listener.onStop();
                        Log.d(TAG,"setAVTransportURIAction-->设置URI失败,defaultMsg:"+defaultMsg);
                        logResponse(operation);
                    }
                };
                service.getControlPoint().execute(transportCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG, "mediaRemendersetAVTransportURI err device or server is null");
        }
    }

    /**
     * Sends Play. The listener receives onPlaySuccess or onPlayFail, and the failure response
     * is logged.
     */
    public static void play(AndroidUpnpService service, Device device, final PlayerCallbacks.TransportCallback listener) {
        if (device!=null&&service!=null){
            Service transportService = device.findService(AV_TRANSPORT_SERVICE_TYPE);
            try {
                // Cling's single-argument Play targets transport instance 0 at speed 1.
                Play transportCallback = new Play(transportService) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        listener.onPlaySuccess();
                        Log.d(TAG, "mediaRemenderPlay-->播放成功");
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        Log.d(TAG,"mediaRemenderPlay-->播放失败,defaultMsg:"+defaultMsg);
                        // The listener is told of the failure before the response details are
                        // logged.
                        listener.onPlayFail();
                        logResponse(operation);
                    }
                };
                service.getControlPoint().execute(transportCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG, "mediaRemenderplay err device or server is null");
        }

    }
    /**
     * Play reporting to a LifecycleListener: onStart when the renderer accepts, and onStop
     * followed by logging of the failure message and response when it refuses.
     */
    public static void play(AndroidUpnpService service, Device device, final LifecycleListener listener){
        if (device!=null&&service!=null){
            Service transportService = device.findService(AV_TRANSPORT_SERVICE_TYPE);
            try {
                Play transportCallback = new Play(transportService) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        listener.onStart();
                        Log.d(TAG, "MediaRemenderPlay-->播放成功");
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        Log.d(TAG,"MediaRemenderPlay-->播放失败,defaultMsg:"+defaultMsg);
                        listener.onStop();
                        logResponse(operation);
                    }
                };
                service.getControlPoint().execute(transportCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG, "mediaRemenderplay err device or server is null");
        }
    }

    /**
     * Opens a GENA event subscription on the renderer's AVTransport service. Every callback only
     * logs: established, ended, missed events, failures, and the LastChange value of each received
     * event, which carries the renderer's changed state variables as one string.
     */
    public static void subscribe(AndroidUpnpService service,Device<?, ?, ?> remote, final PlayerCallbacks.PositionCallback listener){
        if (remote!=null&&service!=null){
            Service transportService = remote.findService(AV_TRANSPORT_SERVICE_TYPE);
            // 86000 is the requested subscription length in seconds, just under one day; the
            // renderer may grant a different length.
            SubscriptionCallback callback = new SubscriptionCallback(transportService, 86000) {

                @Override
                protected void failed(GENASubscription subscription,
                                      UpnpResponse responseStatus,
                                      Exception exception,
                                      String defaultMsg) {
                    Log.d(TAG,"SubscriptionCallback-->failed:"+defaultMsg);
                    logResponse(responseStatus);
                }

                @Override
                protected void established(GENASubscription sub) {
                    Log.d(TAG, "SubscriptionCallback-->established");
                }

                @Override
                protected void ended(GENASubscription subscription,
                                     CancelReason reason,
                                     UpnpResponse responseStatus) {
                    // ended is logged only when both a reason and a response are present.
                    if (reason != null && responseStatus != null) {
                        Log.d(TAG, "SubscriptionCallback-->ended : cancelReason " + reason + " ; UpnpResponse " + responseStatus.toString());
                    }
                }

                @Override
                protected void eventReceived(GENASubscription subscription) {
                    Log.d(TAG, "SubscriptionCallback-->eventReceived: " + subscription.getCurrentSequence().getValue());
                    // Takes LastChange from the current values map by name and logs its text.
                    StateVariableValue stateValue = (StateVariableValue) subscription.getCurrentValues().get("LastChange");
                    String state = stateValue.toString();
                    Log.d(TAG, "current state:" + state);
                }

                @Override
                protected void eventsMissed(GENASubscription subscription,
                                            int numberOfMissedEvents) {
                    Log.d(TAG, "SubscriptionCallback-->eventsMissed");
                }
            };
            // Cling keeps the subscription and calls the methods above as events arrive, until it
            // ends or fails.
            service.getControlPoint().execute(callback);
        }else {
            Log.d(TAG,"MeidaSubscription err device or server is null");
        }

    }

    /**
     * Logs status code, message and details of a failure response; a null response is skipped, so
     * callers can pass whatever the failure gave them.
     */
    private static void logResponse(UpnpResponse operation){
        if (operation!=null) {
            Log.d(TAG, "UpnpResponse,statusCode:" + operation.getStatusCode() +
                    ",statusMessage:" + operation.getStatusMessage() + ",responseDetails:" + operation.getResponseDetails());
        }
    }

    /**
     * Sends Pause. The listener receives onPauseSuccess or onPauseFail; failures are not
     * logged.
     */
    public static void pause(AndroidUpnpService service, Device device, final PlayerCallbacks.TransportCallback dmrListener) {
        if (device!=null&&service!=null){
            // Lookup here is by service id, like setAvTransportUri with a TransportCallback, seek
            // and both stop methods.
            Service transportService = device.findService(new UDAServiceId("AVTransport"));
            try {
                Pause transportCallback = new Pause(transportService) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        dmrListener.onPauseSuccess();
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        dmrListener.onPauseFail();
                    }
                };

                service.getControlPoint().execute(transportCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG, "mediaRenderpause err device or server is null");
        }

    }


    /**
     * Sends Seek with time as the target; Cling's two-argument Seek uses REL_TIME mode, so time is
     * a position in the track written as hours, minutes and seconds, such as 00:01:30 for ninety
     * seconds. onSeekSuccess or onSeekFail reports the outcome, and nothing is logged on failure.
     */
    public static void seek(AndroidUpnpService service, Device device, String time, final PlayerCallbacks.TransportCallback dmrListener) {

        if (device!=null&&service!=null){
            Service transportService = device.findService(new UDAServiceId("AVTransport"));
            try {
                Seek transportCallback = new Seek(transportService, time) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation,
                                        String defaultMsg) {
                        dmrListener.onSeekFail();
                    }

                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        dmrListener.onSeekSuccess();
                    }
                };
                service.getControlPoint().execute(transportCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG, "mediaRenderSeek err device or server is null");
        }


    }


    /**
     * Sends Stop. The listener receives onStopSuccess or onStopFail.
     */
    public static void stop(AndroidUpnpService service, Device device, final PlayerCallbacks.TransportCallback dmrListener) {
        if (device!=null&&service!=null){
            Service transportService = device.findService(new UDAServiceId("AVTransport"));
            try {
                Stop transportCallback = new Stop(transportService) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        dmrListener.onStopFail();
                    }

                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        dmrListener.onStopSuccess();
                    }
                };
                service.getControlPoint().execute(transportCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG, "mediaRemenderstop err device or server is null");
        }

    }
    /**
     * Stop reporting to a LifecycleListener: success calls onStart and failure calls onStop, as in
     * the other LifecycleListener overloads. A null device or service returns with no log.
     */
    public static void stop(AndroidUpnpService service, Device device, final LifecycleListener dmrListener) {
        if (device!=null&&service!=null){
            Service transportService = device.findService(new UDAServiceId("AVTransport"));
            try {
                Stop stop=new Stop(transportService) {
                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        dmrListener.onStop();
                    }

                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        dmrListener.onStart();
                    }
                };
                service.getControlPoint().execute(stop);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Requests the renderer's MediaInfo, such as the current URI and media duration, and passes it
     * unchanged to onMediaInfoSuccess; a failure calls onMediaInfoFail without logging.
     */
    public static void getMediaInfo(AndroidUpnpService service, Device device, final PlayerCallbacks.RenderCallback dmrListener){
        if (device!=null&&service!=null){
            Service transportService = device.findService(AV_TRANSPORT_SERVICE_TYPE);
            try {
                GetMediaInfo getMediaInfoAction = new GetMediaInfo(transportService) {

                    @Override
                    public void received(ActionInvocation actionInvocation, MediaInfo mediaInfo) {
                        dmrListener.onMediaInfoSuccess(mediaInfo);
                    }

                    @Override
                    public void failure(ActionInvocation actionInvocation,
                                        UpnpResponse operation,
                                        String s) {
                        dmrListener.onMediaInfoFail();
                    }
                };
                service.getControlPoint().execute(getMediaInfoAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            Log.e(TAG, "GetMediaInfo err device or server is null");
        }


    }

    /**
     * Requests position info. The result goes to onPositionSuccess, and failures are logged
     * first.
     */
    public static void getPositionInfo(AndroidUpnpService service, Device device, final PlayerCallbacks.RenderCallback dmrListener){
        if (device!=null&&service!=null){
            Service transportService = device.findService(AV_TRANSPORT_SERVICE_TYPE);
            try {
                GetPositionInfo getPositionAction = new GetPositionInfo(transportService) {

                    @Override
                    public void received(ActionInvocation actionInvocation, PositionInfo positionInfo) {
                        // positionInfo carries values such as the track duration and the relative
                        // time reached, as the renderer reported them.
                        dmrListener.onPositionSuccess(positionInfo);
                    }

                    @Override
                    public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                        Log.d(TAG,"GetPositionInfo failure:"+defaultMsg);
                        dmrListener.onPositionFail();
                    }
                };
                service.getControlPoint().execute(getPositionAction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Log.e(TAG, "GetPositionInfo err device or server is null");
        }

    }

    /**
     * Requests the transport state, such as PLAYING, PAUSED_PLAYBACK or STOPPED, logs it and
     * passes the TransportInfo to onTransportInfo; a failure is logged with its message and then
     * reported to onTransportInfoFail.
     */
    public static void getTransportInfo(AndroidUpnpService service, Device device, final PlayerCallbacks.RenderCallback dmrListener){

        if (device!=null&&service!=null){
            Service transportService = device.findService(AV_TRANSPORT_SERVICE_TYPE);
            GetTransportInfo getTransportInfoAction = new GetTransportInfo(transportService) {

                @Override
                public void received(ActionInvocation actionInvocation, TransportInfo transportInfo) {
                    Log.d(TAG, "GetDmrTransportInfo result : transportInfo=" + transportInfo.getCurrentTransportState());
                    dmrListener.onTransportInfo(transportInfo);
                }

                @Override
                public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
                    Log.d(TAG, "GetDmrTransportInfo result : failure"+defaultMsg);
                    dmrListener.onTransportInfoFail();
                }
            };
            service.getControlPoint().execute(getTransportInfoAction);
        }
        else{
            Log.e(TAG, "GetDmrTransportInfo err device or server is null");
        }

    }


}
