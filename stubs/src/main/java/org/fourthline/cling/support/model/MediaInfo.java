// Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: hands on to jUPnP 2.7.1.
package org.fourthline.cling.support.model;

/**
 * The media a renderer holds (AVTransport GetMediaInfo).
 */
public class MediaInfo extends org.jupnp.support.model.MediaInfo {

    public MediaInfo() {
    }

    public MediaInfo(org.jupnp.support.model.MediaInfo copy) {
        super(copy.getCurrentURI(), copy.getCurrentURIMetaData(), copy.getNextURI(), copy.getNextURIMetaData(),
                copy.getNumberOfTracks(), copy.getMediaDuration(), copy.getPlayMedium(), copy.getRecordMedium(),
                copy.getWriteStatus());
    }
}
