// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

/**
 * State, status and speed of a renderer's transport (AVTransport GetTransportInfo).
 */
public class TransportInfo {

    private final TransportState currentTransportState;
    private final TransportStatus currentTransportStatus;
    private final String currentSpeed;

    /**
     * Only the three-argument form; Cling's also has a no-argument one with NO_MEDIA_PRESENT, OK
     * and speed "1".
     */
    public TransportInfo(TransportState currentTransportState, TransportStatus currentTransportStatus, String currentSpeed) {
        this.currentTransportState = currentTransportState;
        this.currentTransportStatus = currentTransportStatus;
        this.currentSpeed = currentSpeed;
    }

    /**
     * The Cling form of the transport info jUPnP read.
     */
    public static TransportInfo valueOf(org.jupnp.support.model.TransportInfo info) {
        return new TransportInfo(TransportState.valueOf(info.getCurrentTransportState()),
                TransportStatus.valueOf(info.getCurrentTransportStatus()), info.getCurrentSpeed());
    }

    public TransportState getCurrentTransportState() {
        return currentTransportState;
    }

    public TransportStatus getCurrentTransportStatus() {
        return currentTransportStatus;
    }

    public String getCurrentSpeed() {
        return currentSpeed;
    }
}
