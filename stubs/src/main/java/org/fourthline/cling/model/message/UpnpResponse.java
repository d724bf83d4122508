// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.model.message;

/**
 * Status line of a UPnP response (status code, message and details), copied from jUPnP's.
 */
public class UpnpResponse extends org.jupnp.model.message.UpnpResponse {

    public UpnpResponse(int statusCode, String statusMessage) {
        super(statusCode, statusMessage);
    }

    /**
     * The Cling form of a response that jUPnP produced; null stays null.
     */
    public static UpnpResponse valueOf(org.jupnp.model.message.UpnpResponse response) {
        if (response == null || response instanceof UpnpResponse) {
            return (UpnpResponse) response;
        }
        return new UpnpResponse(response.getStatusCode(), response.getStatusMessage());
    }
}
