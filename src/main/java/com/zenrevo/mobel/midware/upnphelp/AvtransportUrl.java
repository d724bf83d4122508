/*
 * Static wrappers that send UPnP AVTransport commands to a remote renderer through
 * AvTransportController and turn its callbacks into the AvListeners method names. Set-URI, play,
 * pause, seek and stop each wrap the caller's GetAvtransportstate in a TransportListener, which
 * forwards every success or failure to the matching listener method. GetPositionInfo adapts a
 * RenderCallback to Getmediarenderinfo for media, position and transport info. MeidaSubscription
 * starts an event subscription on the device.
 */
package com.zenrevo.mobel.midware.upnphelp;

import com.zenrevo.remote.midware.net.AvTransportController;
import com.zenrevo.remote.midware.net.PlayerCallbacks;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;

/**
 * AVTransport commands to the renderer, with their results told to the {@link AvListeners}. The
 * commands are the program's {@link AvTransportController}.
 */
public class AvtransportUrl {

    public static void MeidaSubscription(AndroidUpnpService service, RemoteDevice device, AvListeners.GetGENASubscriptionStat listener) {
        AvTransportController.subscribe(service, device, new PlayerCallbacks.PositionCallback() {
            @Override
            public void onTransportChanged() {
            }
        });
    }

    /**
     * url and metaData go unchanged to setAvTransportUri, and the outcome arrives on
     * setavtransportsuccess or setavtransportfail.
     */
    public static void mediaRemendersetAVTransportURI(AndroidUpnpService service, RemoteDevice device, String url, String metaData, AvListeners.GetAvtransportstate listener) {
        AvTransportController.setAvTransportUri(service, device, url, metaData, new TransportListener(listener));
    }

    public static void mediaRemenderplay(AndroidUpnpService service, RemoteDevice device, AvListeners.GetAvtransportstate listener) {
        AvTransportController.play(service, device, new TransportListener(listener));
    }

    public static void mediaRenderpause(AndroidUpnpService service, RemoteDevice device, AvListeners.GetAvtransportstate listener) {
        AvTransportController.pause(service, device, new TransportListener(listener));
    }

    /**
     * time is passed on exactly as given; the result comes back through mediarenderseeksuccess or
     * mediarenderseekfail.
     */
    public static void mediaRenderSeek(AndroidUpnpService service, RemoteDevice device, String time, AvListeners.GetAvtransportstate listener) {
        AvTransportController.seek(service, device, time, new TransportListener(listener));
    }

    public static void mediaRemenderstop(AndroidUpnpService service, RemoteDevice device, AvListeners.GetAvtransportstate listener) {
        AvTransportController.stop(service, device, new TransportListener(listener));
    }

    /**
     * listener is final so the anonymous callback can use it; each of the six RenderCallback
     * results maps to exactly one Getmediarenderinfo method.
     */
    public static void GetPositionInfo(AndroidUpnpService service, RemoteDevice device, final AvListeners.Getmediarenderinfo listener) {
        AvTransportController.getPositionInfo(service, device, new PlayerCallbacks.RenderCallback() {
            @Override
            public void onMediaInfoSuccess(MediaInfo mediaInfo) {
                listener.getmediarendermediainfosuccess(mediaInfo);
            }

            @Override
            public void onMediaInfoFail() {
                listener.getmediarendermediainfofail();
            }

            @Override
            public void onPositionSuccess(PositionInfo positionInfo) {
                listener.getmediarenderposinfosuccess(positionInfo);
            }

            @Override
            public void onPositionFail() {
                listener.getmediarenderposinfofail();
            }

            @Override
            public void onTransportInfo(TransportInfo transportInfo) {
                listener.getDmrTransportInfoSuccess(transportInfo);
            }

            @Override
            public void onTransportInfoFail() {
                listener.getDmrTransportInfoFail();
            }
        });
    }

    /**
     * Adapts the controller's TransportCallback to one GetAvtransportstate. A single class serves
     * every command, so it forwards all kinds of result, whichever command created it.
     */
    private static class TransportListener implements PlayerCallbacks.TransportCallback {
        private final AvListeners.GetAvtransportstate listener;

        /**
         * The caller must pass a non-null listener; it is first dereferenced when a result
         * arrives, not here.
         */
        TransportListener(AvListeners.GetAvtransportstate listener) {
            this.listener = listener;
        }

        @Override
        public void onSetUriSuccess() {
            listener.setavtransportsuccess();
        }

        @Override
        public void onSetUriFail() {
            listener.setavtransportfail();
        }

        @Override
        public void onPlaySuccess() {
            listener.mediarenderplaysuccess();
        }

        @Override
        public void onPlayFail() {
            listener.mediarenderplayfail();
        }

        @Override
        public void onSeekSuccess() {
            listener.mediarenderseeksuccess();
        }

        @Override
        public void onSeekFail() {
            listener.mediarenderseekfail();
        }

        @Override
        public void onPauseSuccess() {
            listener.mediarenderpausesuccess();
        }

        @Override
        public void onPauseFail() {
            listener.mediarenderpausefail();
        }

        @Override
        public void onStopSuccess() {
            listener.mediarenderstopsuccess();
        }

        @Override
        public void onStopFail() {
            listener.mediarenderstopfail();
        }

        @Override
        public void onSetVolumeSuccess() {
            listener.mediarendersetvolumesuccess();
        }

        @Override
        public void onSetVolumeFail() {
            listener.mediarendersetvolumefail();
        }
    }
}
