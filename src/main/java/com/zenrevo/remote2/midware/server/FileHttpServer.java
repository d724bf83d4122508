/*
 * Embedded HTTP server that streams registered media files by item id. The constructor binds and
 * starts at once; serve takes the first path segment as an id, resolves it through MediaRegistry
 * to an available file, and answers 404, 403, 500 or a chunked stream whose Content-Type comes
 * from the URI extension via the static MIME table.
 */
package com.zenrevo.remote2.midware.server;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote2.midware.dlna.MediaEntry;
import com.zenrevo.remote2.midware.media.MediaRegistry;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.StringTokenizer;

public class FileHttpServer extends NanoHTTPD {
    private static final String TAG = FileHttpServer.class.getSimpleName();

    /**
     * 定义Map文件的类型。类型经常部分由字符和扩展名组成。将扩展名放入Map中，可以快速检查服务的文件的格式，并且得到正确的Mime类型。
     */
    private static HashMap<String, String> MIME_TYPES = new HashMap<String, String>();
    private static String DEFAULT_MIME_TYPE = "application/octet-stream";


    static {
        // Tokens alternate extension then type, split on the default whitespace delimiters, so the
        // loop reads them in pairs; an odd token count would make the second nextToken throw.
        StringTokenizer st = new StringTokenizer(
                "css\t\ttext/css " +
                        "js\t\t\ttext/javascript " +
                        "htm\t\ttext/html " +
                        "html\t\ttext/html " +
                        "txt\t\ttext/plain " +
                        "asc\t\ttext/plain " +
                        "gif\t\timage/gif " +
                        "jpg\t\timage/jpeg " +
                        "jpeg\t\timage/jpeg " +
                        "png\t\timage/png " +
                        "mp3\t\taudio/mpeg " +
                        "m3u\t\taudio/mpeg-url " +
                        "pdf\t\tapplication/pdf " +
                        "doc\t\tapplication/msword " +
                        "ogg\t\tapplication/x-ogg " +
                        "zip\t\tapplication/octet-stream " +
                        "exe\t\tapplication/octet-stream " +
                        "class\t\tapplication/octet-stream ");
        while (st.hasMoreTokens())
            MIME_TYPES.put(st.nextToken(), st.nextToken());
    }

    /**
     * 构造器
     */
    public FileHttpServer(int port) throws IOException {
        super(port);
        // Starting here means a busy port surfaces as IOException from the constructor, and the
        // server is serving as soon as construction returns.
        start();
    }

    private String getMimeType(String path) {
        String type = null;
        // Uses the last dot anywhere in the path, so /42/song.MP3 gives mp3 and audio/mpeg, while
        // a path without a dot or with an unknown extension gets the binary default.
        int lastDot = path.lastIndexOf('.');
        if (lastDot >= 0) {
            String extension = path.substring(lastDot + 1).toLowerCase();
            type = MIME_TYPES.get(extension);
        }
        if (type == null) {
            type = DEFAULT_MIME_TYPE;  // Binary file
        }
        return type;
    }


    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();

        // A URI like /42/clip.mp3 splits into an empty string, 42 and clip.mp3, so index 1 holds
        // the item id.
        String[] uriArray = uri.split("/");//file servlet
        String itemId = URLDecoder.decode(uriArray[1]);
        String filePath = null;
        Log.d(TAG, "uri:" + uri + ",itemId:" + itemId);
        if (MediaRegistry.contains(itemId)) {
            MediaEntry mediaEntry = MediaRegistry.get(itemId);
            if (mediaEntry != null) {
                if (mediaEntry.isAvailable()) {
                    filePath = mediaEntry.getPath();
                }
            }
        }
        Response response;
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            response = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Error 404,file not found");
        } else {
            if (new File(filePath).isDirectory()) {
                response = newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "Directory request forbidden for security reasons");
            } else {
                try {
                    FileInputStream fis = new FileInputStream(filePath);
                    // The type follows the request URI, not the stored file path, so the name in
                    // the URL decides the Content-Type.
                    String mimeType = getMimeType(uri);
                    response = newChunkedResponse(Response.Status.OK, mimeType, fis);
                } catch (IOException ioe) {
                    response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "server internal error occured");
                }
            }
        }
        return response;
    }


}
