/*
 * Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which is not served: the
 * four catalogue calls the app makes, as HTTP GETs to the catalogue web stand-in at BASE_URL (a
 * placeholder host, pointed at this machine by the hosts setting). The params map goes on the
 * query string, with count = the default page size; replies are JSON:
 *   categories/list                            {"categories":[{"id","category_name"}]}
 *   albums/list?category_id&page&count         {"albums":[{"id","album_title","album_intro","cover_url_middle"}]}
 *   search/albums?q&category_id&page&count     {"albums":[...]}
 *   albums/browse?album_id&sort&page&count     {"tracks":[{"id","track_title","track_intro","cover_url_large",
 *                                                           "play_url_64_m4a","duration"(seconds)}]}
 * The secret given to init goes along as header "app_secret". The request runs on a background
 * thread and the callback on the main thread.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class CommonRequest {

    private static final String BASE_URL = "http://api.ximalaya.example/";

    private static final CommonRequest INSTANCE = new CommonRequest();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appSecret;
    private int defaultPagesize = 20;

    private CommonRequest() {
    }

    /** The SDK's own spelling. */
    public static CommonRequest getInstanse() {
        return INSTANCE;
    }

    public void init(Context context, String appSecret) {
        // Only the secret is kept and the context is ignored, while the real SDK reads its app key
        // through the context.
        this.appSecret = appSecret;
    }

    public void setDefaultPagesize(int size) {
        defaultPagesize = size;
    }

    public static void getCategories(Map<String, String> params, IDataCallBack<CategoryList> callback) {
        INSTANCE.get("categories/list", params, callback, new Parser<CategoryList>() {
            @Override
            public CategoryList parse(JSONObject json) {
                return new CategoryList(json);
            }
        });
    }

    public static void getAlbums(Map<String, String> params, IDataCallBack<AlbumList> callback) {
        INSTANCE.get("albums/list", params, callback, new Parser<AlbumList>() {
            @Override
            public AlbumList parse(JSONObject json) {
                return new AlbumList(json);
            }
        });
    }

    public static void getSearchedAlbums(Map<String, String> params, IDataCallBack<SearchAlbumList> callback) {
        INSTANCE.get("search/albums", params, callback, new Parser<SearchAlbumList>() {
            @Override
            public SearchAlbumList parse(JSONObject json) {
                return new SearchAlbumList(json);
            }
        });
    }

    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        INSTANCE.get("albums/browse", params, callback, new Parser<TrackList>() {
            @Override
            public TrackList parse(JSONObject json) {
                return new TrackList(json);
            }
        });
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws Exception;
    }

    private <T extends XimalayaResponse> void get(String path, Map<String, String> params,
                                                  final IDataCallBack<T> callback, final Parser<T> parser) {
        Uri.Builder builder = Uri.parse(BASE_URL + path).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.appendQueryParameter("count", String.valueOf(defaultPagesize));
        final String url = builder.build().toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String message;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (appSecret != null) {
                        // The secret goes out as a plain header, while the real SDK instead signs
                        // each request with it.
                        connection.setRequestProperty("app_secret", appSecret);
                    }
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        final T result = parser.parse(new JSONObject(read(connection.getInputStream())));
                        connection.disconnect();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(result);
                            }
                        });
                        return;
                    }
                    message = connection.getResponseMessage();
                    connection.disconnect();
                } catch (Exception e) {
                    message = e.toString();
                }
                final int errorCode = code;
                final String errorMessage = message;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorCode, errorMessage);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
