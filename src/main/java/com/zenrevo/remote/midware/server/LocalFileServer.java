/*
 * Runs an embedded NanoHTTPD server that streams local files by item id. serve takes the first URI
 * path segment, URL-decodes it and looks it up in ItemRegistry. When the entry is an item entry,
 * its resource URI is used as a filesystem path. An empty path or a missing file gives 404, a
 * directory gives 403 and an IOException on opening gives 500. Otherwise the file is sent chunked,
 * with a MIME type guessed from the request URI's extension.
 */
package com.zenrevo.remote.midware.server;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.remote.midware.net.ItemRegistry;
import com.zenrevo.remote.midware.net.MediaEntry;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.StringTokenizer;

public class LocalFileServer extends NanoHTTPD {
    private static final String logTag=LocalFileServer.class.getSimpleName();

    /**
     * Maps file extensions to MIME types
     */
    private static HashMap<String, String> mimeTypes =new HashMap<String, String>();
    private static String defaultMimeType="application/octet-stream";

    static {
        // Whitespace, including the tabs, splits the text into alternating extension and type
        // tokens. The loop below reads them in pairs, so an odd token count would make nextToken
        // throw during class loading.
        StringTokenizer st = new StringTokenizer(
                "css\t\ttext/css "
                        + "js\t\t\ttext/javascript "
                        + "htm\t\ttext/html "
                        + "html\t\ttext/html "
                        + "txt\t\ttext/plain "
                        + "asc\t\ttext/plain "
                        + "gif\t\timage/gif "
                        + "jpg\t\timage/jpeg "
                        + "jpeg\t\timage/jpeg "
                        + "png\t\timage/png "
                        + "mp3\t\taudio/mpeg "
                        + "m3u\t\taudio/mpeg-url " + "pdf\t\tapplication/pdf "
                        + "doc\t\tapplication/msword " + "ogg\t\tapplication/x-ogg "
                        + "zip\t\tapplication/octet-stream "
                        + "exe\t\tapplication/octet-stream "
                        + "class\t\tapplication/octet-stream ");
        while (st.hasMoreTokens())
            mimeTypes.put(st.nextToken(), st.nextToken());
    }

    /**
     * Listening starts inside the constructor; an IOException from start, such as a port already
     * in use, reaches the caller.
     */
    public LocalFileServer(int port) throws IOException {
        super(port);
        start();
    }

    /**
     * Guesses the mime type by file extension
     */
    private  String getMimeType(String fileName) {
        // Takes the lowercased text after the last dot. 'song.MP3' gives mp3 and audio/mpeg,
        // 'a.tar.gz' gives gz and the default type, and a name with no dot gives the default.
        int dot = fileName.lastIndexOf('.');
        String mime = null;
        if (dot >= 0) {
            mime = mimeTypes.get(fileName.substring(dot + 1)
                    .toLowerCase());
        }
        return mime == null ? defaultMimeType : mime;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri=session.getUri();

        // For '/abc%20d/song.mp3' the split gives '', 'abc%20d' and 'song.mp3'; index 1 decodes to
        // 'abc d'.
        String itemId= URLDecoder.decode(uri.split("/")[1]);
        Log.d(logTag,"uri:"+uri+",itemId:"+itemId);
        String path=null;

        if (ItemRegistry.contains(itemId)){
            MediaEntry entry= ItemRegistry.get(itemId);
            if (entry!=null&&entry.isItemEntry()){
                path=entry.getResourceUri();
            }
        }


        Response res;
        if (TextUtils.isEmpty(path)||!new File(path).exists()){
            res=newFixedLengthResponse(Response.Status.NOT_FOUND,"text/plain","Error 404,file not found");
        }else if (new File(path).isDirectory()){
            res=newFixedLengthResponse(Response.Status.FORBIDDEN,"text/plain","Directory request forbidden for security reasons");
        }else {
            try {
                FileInputStream input=new FileInputStream(path);
                // The type comes from the request URI, not the stored path, so the URI's extension
                // decides it.
                res=newChunkedResponse(Response.Status.OK,getMimeType(uri),input);
            }catch (IOException e){
                res=newFixedLengthResponse(Response.Status.INTERNAL_ERROR,"text/plain","server internal error occured");
            }
        }
        return res;
    }
}
