/*
 * Immutable builder of one DIDL-Lite item string. getSource writes fixed namespaces, the item
 * element and optional child elements through element, which skips null or empty values. Every
 * value passes through escape, so user text such as titles cannot break the XML.
 */
package com.zenrevo.remote.midware.net;

import org.fourthline.cling.support.model.Res;

/**
 * DIDL-Lite metadata of one media item, sent to the renderer with SetAVTransportURI. Empty
 * optional fields are left out of the XML.
 */
public class ItemMetadata {
    private final String id;
    private final String title;
    private final String artist;
    private final String album;
    private final String albumArtUri;
    private final Res res;
    private final String upnpClass;

    /**
     * Any argument may be null; null text fields are omitted and a null res produces no res
     * element.
     */
    public ItemMetadata(String id, String title, String artist, String album, String albumArtUri, Res res, String upnpClass) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumArtUri = albumArtUri;
        this.res = res;
        this.upnpClass = upnpClass;
    }

    /**
     * The DIDL-Lite XML of the item.
     */
    public String getSource() {
        StringBuilder sb = new StringBuilder();
        sb.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        // parentID "0" is the root container id used by ItemRegistry. A null id is written as
        // id="".
        sb.append("<item id=\"").append(escape(id)).append("\" parentID=\"0\" restricted=\"1\">");
        element(sb, "dc:title", title);
        // The artist is written twice, as dc:creator and as upnp:artist.
        element(sb, "dc:creator", artist);
        element(sb, "upnp:artist", artist);
        element(sb, "upnp:album", album);
        element(sb, "upnp:albumArtURI", albumArtUri);
        element(sb, "upnp:class", upnpClass);
        if (res != null) {
            sb.append("<res");
            // protocolInfo is omitted when absent, leaving a bare res element around the url.
            if (res.getProtocolInfo() != null) {
                sb.append(" protocolInfo=\"").append(escape(res.getProtocolInfo().toString())).append('"');
            }
            // The url is escaped too, so "a.mp3?x=1&y=2" becomes "a.mp3?x=1&amp;y=2".
            sb.append('>').append(escape(res.getValue())).append("</res>");
        }
        sb.append("</item></DIDL-Lite>");
        return sb.toString();
    }

    private static void element(StringBuilder sb, String name, String value) {
        if (value != null && !value.isEmpty()) {
            sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
        }
    }

    /**
     * Returns "" for null so callers can append without checks.
     */
    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        // The ampersand is replaced first; otherwise the "&" inside "&lt;" and the other entities
        // would be escaped again. For example, "Tom & <Jerry>" becomes "Tom &amp; &lt;Jerry&gt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
