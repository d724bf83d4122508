/*
 * Holder class for three listener interfaces used with AvTransportController: transport actions
 * each report success or failure, renderer queries return Cling MediaInfo, PositionInfo or
 * TransportInfo, and subscription changes arrive as a bare event. The class itself has no state.
 */
package com.zenrevo.remote.midware.net;

import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;

/**
 * Callbacks for the renderer actions sent by AvTransportController: one success and one failure
 * method for each action or query.
 */
public class PlayerCallbacks {

    /**
     * Outcome of the AVTransport actions.
     */
    public interface TransportCallback {
        void onSetUriSuccess();

        void onSetUriFail();

        void onPlaySuccess();

        void onPlayFail();

        void onSeekSuccess();

        void onSeekFail();

        void onPauseSuccess();

        void onPauseFail();

        void onStopSuccess();

        void onStopFail();

        void onSetVolumeSuccess();

        void onSetVolumeFail();
    }

    /**
     * Results of the renderer queries.
     */
    public interface RenderCallback {
        void onMediaInfoSuccess(MediaInfo mediaInfo);

        void onMediaInfoFail();

        void onPositionSuccess(PositionInfo positionInfo);

        void onPositionFail();

        /**
         * Unlike the other success methods it has no Success suffix; its failure pair is
         * onTransportInfoFail.
         */
        void onTransportInfo(TransportInfo transportInfo);

        void onTransportInfoFail();
    }

    /**
     * Events of the AVTransport subscription.
     */
    public interface PositionCallback {
        /**
         * Carries no data, so a listener that needs the new state must query it and receive the
         * answer through RenderCallback.
         */
        void onTransportChanged();
    }
}
