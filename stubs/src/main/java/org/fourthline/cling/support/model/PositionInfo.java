// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

/**
 * Track, duration and elapsed time reported by a renderer (AVTransport GetPositionInfo).
 */
public class PositionInfo extends org.jupnp.support.model.PositionInfo {

    public PositionInfo() {
    }

    public PositionInfo(org.jupnp.support.model.PositionInfo copy) {
        super(copy, copy.getRelTime(), copy.getAbsTime());
    }
}
