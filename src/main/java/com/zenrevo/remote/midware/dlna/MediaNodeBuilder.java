/*
 * Builds the DLNA content tree: three fixed top-level containers under root id "0", and one item
 * per media file. Each item's resource URL points at the device's Wi-Fi address and the configured
 * port. Every container and item is registered in ItemRegistry under its id. The ContainerHolder
 * objects carry each container and its counter between calls, so createRootContainers must fill
 * them before any node-building method uses them. Static helpers for URL decoding, form
 * parameters, header-end and boundary search, temp files and transport-state checks sit alongside.
 */
package com.zenrevo.remote.midware.dlna;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.midware.AppConfig;
import com.zenrevo.remote.midware.net.ItemMetadata;
import com.zenrevo.remote.midware.net.ItemRegistry;
import com.zenrevo.remote.midware.net.MediaEntry;
import com.zenrevo.remote.midware.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Protocol;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.WriteStatus;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.AudioItem;
import org.fourthline.cling.support.model.item.ImageItem;
import org.fourthline.cling.support.model.item.VideoItem;
import org.seamless.util.MimeType;

public final class MediaNodeBuilder {
    private static final String TAG = MediaNodeBuilder.class.getSimpleName();

    private MediaNodeBuilder() {
    }

    /**
     * Adds Videos (id 1), Audios (id 2) and Images (id 3) under the registry root. It raises the
     * root's child count once per container, registers each one and hands each to its holder. The
     * root entry from ItemRegistry.getRoot() must already hold a container, because it is
     * dereferenced directly.
     */
    public static void createRootContainers(ContainerHolder videoHolder, ContainerHolder audioHolder, ContainerHolder imageHolder) {
        MediaEntry mediaEntry = ItemRegistry.getRoot();
        // The video container is built through setters, while audio and image use the full
        // constructor; all three end up with class object.container, parent "0" and child count 0.
        Container videoContainer = new Container();
        videoContainer.setClazz(new DIDLObject.Class("object.container"));
        videoContainer.setId("1");
        videoContainer.setParentID("0");
        videoContainer.setTitle("Videos");
        videoContainer.setRestricted(true);
        videoContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
        videoContainer.setChildCount(0);
        mediaEntry.getContainer().addContainer(videoContainer);
        // addContainer does not update the stored child count here, so it is raised by hand after
        // each add.
        mediaEntry.getContainer().setChildCount(mediaEntry.getContainer().getChildCount() + 1);
        ItemRegistry.register("1", new MediaEntry("1", videoContainer));

        Container audioContainer = new Container("2", "0", "Audios", "GNaP MediaServer", new DIDLObject.Class("object.container"), 0);
        audioContainer.setRestricted(true);
        audioContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
        mediaEntry.getContainer().addContainer(audioContainer);
        mediaEntry.getContainer().setChildCount(mediaEntry.getContainer().getChildCount() + 1);
        ItemRegistry.register("2", new MediaEntry("2", audioContainer));

        Container imageContainer = new Container("3", "0", "Images", "GNaP MediaServer", new DIDLObject.Class("object.container"), 0);
        imageContainer.setRestricted(true);
        imageContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
        mediaEntry.getContainer().addContainer(imageContainer);
        mediaEntry.getContainer().setChildCount(mediaEntry.getContainer().getChildCount() + 1);
        ItemRegistry.register("3", new MediaEntry("3", imageContainer));

        // The holders pass these containers to the later node-building calls, which add items to
        // them.
        videoHolder.setContainer(videoContainer);
        audioHolder.setContainer(audioContainer);
        imageHolder.setContainer(imageContainer);
    }

    /**
     * @param type        1:audio (no node is created) 2:video 3:image
     * @param filePath    file path
     * @param albumArt    album path, passed on to video nodes
     */
    public static MediaEntry createNode(Context context, ContainerHolder audioHolder, ContainerHolder videoHolder, ContainerHolder imageHolder, int type, String filePath, String albumArt) {
        // Type 1 and any value other than 2 or 3 fall through and return null. Audio items are
        // built through createAudioNode instead, and audioHolder is not used here.
        MediaEntry mediaEntry = null;
        if (type == 2) {
            mediaEntry = createVideoNode(context, videoHolder, filePath, albumArt);
        } else if (type == 3) {
            mediaEntry = createImageNode(context, imageHolder, filePath);
        }
        return mediaEntry;
    }

    public static MediaEntry createAudioNode(Context context, ContainerHolder audioHolder, ContainerHolder imageHolder, String title, String albumName, String url, String albumArt) {
        int port = AppConfig.getUpdatePort();
        audioHolder.increment();
        String id = "audio-item-" + audioHolder.getCount();
        File mediaFile = new File(url);
        Res res = new Res();
        MimeType mimeType = new MimeType("audio", "audio");
        String value = "01";
        String extend = "01700000000000000000000000000000";
        // Protocol info is HTTP GET on any network, with MIME type audio/audio and a fourth field
        // built from the DLNA.ORG_OP and DLNA.ORG_FLAGS values above.
        res.setProtocolInfo(new ProtocolInfo(Protocol.HTTP_GET, "*", mimeType.toString(), "DLNA.ORG_OP=" + value + ";DLNA.ORG_FLAGS=" + extend));
        try {
            res.setValue(buildBaseUrl(context, port) + id + "/" + URLEncoder.encode(title, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // Fallback URL without the title segment.
            res.setValue(buildBaseUrl(context, port) + id);
            e.printStackTrace();
        }
        String imageId = "";
        // With album art, a separate image item is created in the Images container, which also
        // raises the image counter. That item's resource URL becomes the art URI; without art the
        // URI is an empty string.
        if(albumArt!=null) {
            MediaEntry condition = createImageNode(context, imageHolder, albumArt);
            imageId = condition.getItem().getFirstResource().getValue();
        }
        Log.d(TAG, "createAudioNode-->artUri:" + imageId);
        ItemMetadata metadata = new ItemMetadata(id, title, albumName, "", imageId, res, "object.item." + "audioItem");

        Log.d(TAG, "createAudioNode-->title:" + title);
        // Parent id "2" matches the Audios container made in createRootContainers.
        AudioItem audioItem = new AudioItem(id, "2", title, "", res);
        Container audioContainer = audioHolder.getContainer();
        audioContainer.addItem(audioItem);
        // The child count is kept by hand, as for the root containers.
        audioContainer.setChildCount(audioContainer.getChildCount() + 1);
        // The entry keeps the source url alongside the item and its metadata.
        MediaEntry mediaEntry = new MediaEntry(id, audioItem, url, metadata);
        ItemRegistry.register(id, mediaEntry);
        Log.d(TAG, "createAudioNode-->audioUri:" + mediaEntry.getItem().getFirstResource().getValue());
        return mediaEntry;
    }

    private static MediaEntry createVideoNode(Context context, ContainerHolder videoHolder, String url, String separator) {
        Log.d(TAG, "createVideoNode,filePath:" + url + ",albumPath:" + separator);
        videoHolder.increment();
        String id = "video-item-" + videoHolder.getCount();
        int port = AppConfig.getUpdatePort();
        File mediaFile = new File(url);
        String name = mediaFile.getName();
        Res res = new Res();
        MimeType mimetype = new MimeType("video", "video");
        String value = "01";
        String extend = "01700000000000000000000000000000";
        res.setProtocolInfo(new ProtocolInfo(Protocol.HTTP_GET, "*", mimetype.toString(), "DLNA.ORG_OP=" + value + ";DLNA.ORG_FLAGS=" + extend));
        try {
            res.setValue(buildBaseUrl(context, port) + id + "/" + URLEncoder.encode(name, "utf-8"));
        }catch (UnsupportedEncodingException e){
            // Fallback keeps the raw, unencoded file name.
            res.setValue(buildBaseUrl(context, port) + id + "/" + name);
            e.printStackTrace();
        }
        ItemMetadata metadata = new ItemMetadata(id, name, "", "", "", res, "object.item." + "videoItem");

        VideoItem videoItem = new VideoItem(id, "1", name, "", res);
        Container videoContainer = videoHolder.getContainer();
        videoContainer.addItem(videoItem);
        videoContainer.setChildCount(videoContainer.getChildCount() + 1);
        MediaEntry mediaEntry = new MediaEntry(id, videoItem, url, metadata);
        ItemRegistry.register(id, mediaEntry);
        return mediaEntry;
    }

    /**
     * Follows the same pattern as the video node, under parent id "3" (Images). createAudioNode
     * also calls it for album art, so art and plain images share one counter. For example, after
     * two images the next one is image-item-3.
     */
    private static MediaEntry createImageNode(Context context, ContainerHolder imageHolder, String url) {
        imageHolder.increment();
        String id = "image-item-" + imageHolder.getCount();
        int port = AppConfig.getUpdatePort();
        File mediaFile = new File(url);
        String name = mediaFile.getName();
        Res res = new Res();
        MimeType mimetype = new MimeType("image", "image");
        String value = "01";
        String extend = "01700000000000000000000000000000";
        res.setProtocolInfo(new ProtocolInfo(Protocol.HTTP_GET, "*", mimetype.toString(), "DLNA.ORG_OP=" + value + ";DLNA.ORG_FLAGS=" + extend));
        try {
            res.setValue(buildBaseUrl(context, port) + id + "/" + URLEncoder.encode(name, "utf-8"));
        }catch (UnsupportedEncodingException e){
            res.setValue(buildBaseUrl(context, port) + id + "/" + name);
            e.printStackTrace();
        }
        Log.d(TAG,"createImageNode-->value:"+res.getValue());
        ItemMetadata metadata = new ItemMetadata(id, name, "", "", "", res, "object.item." + "imageItem");

        ImageItem imageItem = new ImageItem(id, "3", name, "", res);
        Container imageContainer = imageHolder.getContainer();
        imageContainer.addItem(imageItem);
        imageContainer.setChildCount(imageContainer.getChildCount() + 1);
        MediaEntry mediaEntry = new MediaEntry(id, imageItem, url, metadata);
        ItemRegistry.register(id, mediaEntry);
        return mediaEntry;
    }

    /**
     * Recomputed on every call from the current Wi-Fi address. The trailing slash lets callers
     * append the item id directly.
     */
    private static String buildBaseUrl(Context context, int port) {
        return "http://" + NetworkUtil.getWifiIpAddress(context) + ":" + port + "/";
    }

    /**
     * URL-解码.
     */
    public static String decode(String str) throws InterruptedException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '+':
                    sb.append(' ');
                    break;
                case '%':
                    sb.append((char) Integer.parseInt(str.substring(i + 1, i + 3), 16));
                    // Skips the two hex digits; the loop's own increment has already covered the
                    // %.
                    i += 2;
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Splits on &, then stores each name=value token decoded, with the name trimmed. Tokens
     * without = are skipped, and a repeated name keeps its last value. For example, "a=1&b&c=x+y"
     * puts a=1 and c="x y". A null params leaves p untouched.
     */
    public static void decodeParameters(String params, Properties p)
            throws InterruptedException {
        if (params == null) return;
        StringTokenizer st = new StringTokenizer(params, "&");
        while (st.hasMoreTokens()) {
            String e = st.nextToken();
            int sep = e.indexOf('=');
            if (sep >= 0)
                p.put(decode(e.substring(0, sep)).trim(),
                        decode(e.substring(sep + 1)));
        }
    }

    /**
     * Writes len bytes from offset into a new temp file under java.io.tmpdir and returns its
     * absolute path. It returns an empty string when len is zero or negative, or when creating or
     * writing the file throws; in that case the message goes to stderr.
     */
    public static String saveTempFile(byte[] b, int offset, int len) {
        String path = "";
        if (len > 0) {
            String tmpdir = System.getProperty("java.io.tmpdir");
            try {
                File temp = File.createTempFile("NanoHTTPD", "", new File(tmpdir));
                OutputStream fstream = new FileOutputStream(temp);
                fstream.write(b, offset, len);
                fstream.close();
                path = temp.getAbsolutePath();
            } catch (Exception e) { // Catch exception if any
                System.err.println("Error: " + e.getMessage());
            }
        }
        return path;
    }

    /**
     * Scans from the given offset for the first CR LF CR LF sequence and
     * returns the index just past it.
     */
    public static int findHeaderEnd(final byte[] buf, int offset) {
        // Example: for "GET\r\n\r\nX" from offset 0, the match starts at 3 and the loop stops on
        // the last \n at 6, so 7, the first body byte, is returned. The offset+3 test makes sure
        // the three bytes read after a \r exist. With no match the loop runs to buf.length, and
        // buf.length + 1 is returned.
        for (; offset < buf.length; offset++) {
            if (buf[offset] == '\r' && offset + 3 < buf.length) {
                offset++;
                if (buf[offset] == '\n') {
                    offset++;
                    if (buf[offset] == '\r') {
                        offset++;
                        if (buf[offset] == '\n') {
                            break;
                        }
                    }
                }
            }
        }
        return offset + 1;
    }

    /**
     * Find the byte positions where multipart boundaries start.
     */
    public static int[] findAllIndices(final byte[] buf, final byte[] bfind) {
        // The found positions are collected in ascending order and copied into an int array at the
        // end. Matches never overlap, because matching resets after each full match.
        Vector matchbytes = new Vector();
        int matchbyte = -1;
        int matching = 0;

        for (int i = 0; i < buf.length; i++) {
            if (buf[i] == bfind[matching]) {
                if (matching == 0) {
                    matchbyte = i;
                }
                matching++;
                if (matching == bfind.length) {
                    matchbytes.addElement(new Integer(matchbyte));
                    matchbyte = -1;
                    matching = 0;
                }
            } else {
                // Steps back by the matched length, so after i++ scanning resumes one byte past
                // the failed match start. For example, "aab" searched for "ab" retries at 1 and
                // reports [1]. When matching is 0 this is a plain advance.
                i -= matching;
                matchbyte = -1;
                matching = 0;
            }
        }
        int[] ret = new int[matchbytes.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = ((Integer) matchbytes.elementAt(i)).intValue();
        }
        return ret;
    }

    /**
     * Encodes the given string into an URL-friendly form.
     */
    public static String encodeUri(String uri) {
        String newUri = "";
        StringTokenizer st = new StringTokenizer(uri, "/ ", true);
        while (st.hasMoreTokens()) {
            String tok = st.nextToken();
            if (tok.equals("/"))
                newUri += "/";
            else if (tok.equals(" "))
                newUri += "%20";
            else newUri += URLEncoder.encode(tok);
        }
        return newUri;
    }

    public static boolean isPaused(String result){
        // Null or empty text counts as not paused. The test is a literal substring match, so
        // spacing and quotes must match exactly.
        if (TextUtils.isEmpty(result))
            return false;
        return result.contains("TransportState val=\"PAUSED_PLAYBACK\"");
    }

    public static boolean isPlaying(String result){
        // Same literal substring rule as isPaused, checked for the PLAYING state.
        if (TextUtils.isEmpty(result))
            return false;
        return result.contains("TransportState val=\"PLAYING\"");
    }
}
