/*
 * Part of the TV stand-in (see TvStandIn): the old protocol.
 * - UPnP MediaRenderer (jUPnP) with an AVTransport service, advertised by SSDP on the 127.0.0.1
 *   interface, so that the phone's UPnP discovery finds it;
 * - the HTTP API on 127.0.0.1:12321: GET (or form POST) "/?Action=..." with the action's
 *   parameters, JSON replies (getDeviceName also sends the header VersionCode);
 * - UDP events (JSON) to the phone's UDP server that setUdpServer names, loopback only.
 */
package standin.tv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.transform.Source;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.fourthline.cling.android.AndroidUpnpServiceConfiguration;
import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.ModelUtil;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.ErrorCode;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.model.types.UnsignedIntegerFourBytes;
import org.jupnp.support.avtransport.AVTransportErrorCode;
import org.jupnp.support.avtransport.AVTransportException;
import org.jupnp.support.avtransport.AbstractAVTransportService;
import org.jupnp.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.jupnp.support.avtransport.lastchange.AVTransportVariable;
import org.jupnp.support.lastchange.LastChange;
import org.jupnp.support.lastchange.LastChangeAwareServiceManager;
import org.jupnp.support.model.DeviceCapabilities;
import org.jupnp.support.model.MediaInfo;
import org.jupnp.support.model.PlayMode;
import org.jupnp.support.model.PositionInfo;
import org.jupnp.support.model.StorageMedium;
import org.jupnp.support.model.TransportAction;
import org.jupnp.support.model.TransportInfo;
import org.jupnp.support.model.TransportSettings;
import org.jupnp.support.model.TransportState;

public class OldProtocolTv {

    /** The TV's HTTP API port. */
    static final int HTTP_PORT = 12321;
    /** Android key codes the TV acts on itself (SentKey). */
    private static final int KEY_VOLUME_UP = 24;
    private static final int KEY_VOLUME_DOWN = 25;
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    private final TvState state;
    private HttpServer http;
    private ExecutorService httpThreads;
    private DatagramSocket udp;
    private final FmTv fm;
    private UpnpService upnp;
    private LastChangeAwareServiceManager<AbstractAVTransportService> avManager;
    /** While PLAYING: when play started (ms) and the position then (s). */
    private long playingSince;
    private long playingFrom;
    private int screenshotCount;

    OldProtocolTv(TvState state) {
        this.state = state;
        fm = new FmTv(state, this::sendEvent);
    }

    void start() throws Exception {
        httpThreads = Executors.newCachedThreadPool();
        http = HttpServer.create(new InetSocketAddress(TvState.HOST, HTTP_PORT), 0);
        http.createContext("/", this::handle);
        http.setExecutor(httpThreads);
        http.start();
        udp = new DatagramSocket(new InetSocketAddress(TvState.HOST, 0));
        startRenderer();
        TvStandIn.log("old: HTTP API on " + TvState.HOST + ":" + HTTP_PORT + ", UPnP MediaRenderer \"" + state.name + "\"");
    }

    void stop() {
        fm.stop();
        if (upnp != null) {
            upnp.shutdown();
        }
        if (http != null) {
            http.stop(0);
            httpThreads.shutdownNow();
        }
        if (udp != null) {
            udp.close();
        }
    }

    // ---- UPnP renderer ----

    @SuppressWarnings("unchecked")
    private void startRenderer() throws Exception {
        LocalService<AbstractAVTransportService> service =
                new AnnotationLocalServiceBinder().read(AbstractAVTransportService.class);
        // jUPnP's support jar lacks the LastChange schema files: the parser works without them.
        final AVTransportLastChangeParser parser = new AVTransportLastChangeParser() {
            @Override
            protected Source[] getSchemaSources() {
                return null;
            }
        };
        final LastChange lastChange = new LastChange(parser);
        avManager = new LastChangeAwareServiceManager<AbstractAVTransportService>(service, parser) {
            @Override
            protected AbstractAVTransportService createServiceInstance() {
                return new AvTransport(lastChange);
            }
        };
        service.setManager(avManager);
        UDN udn = new UDN(UUID.nameUUIDFromBytes(state.deviceId.getBytes(StandardCharsets.UTF_8)));
        LocalDevice device = new LocalDevice(new DeviceIdentity(udn), new UDADeviceType("MediaRenderer", 1),
                new DeviceDetails(state.name, new ManufacturerDetails("Stand-in"),
                        new ModelDetails("Stand-in TV", "TV stand-in of the remote app", "1")),
                service);
        // The configuration of the phone's UPnP stand-in: 127.0.0.1 only, HTTP by the JDK.
        upnp = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration());
        upnp.startup();
        upnp.getRegistry().addDevice(device);
    }

    /** The AVTransport actions, answered from TvState. */
    private class AvTransport extends AbstractAVTransportService {

        AvTransport(LastChange lastChange) {
            super(lastChange);
        }

        @Override
        public void setAVTransportURI(UnsignedIntegerFourBytes instanceId, String uri, String metadata) {
            TvStandIn.log("old: UPnP SetAVTransportURI " + uri);
            synchronized (OldProtocolTv.this) {
                // While it plays, the TV switches to what it is sent (the next photo).
                boolean switching = TransportState.PLAYING.name().equals(state.transportState);
                state.mediaUri = uri;
                state.mediaMetadata = metadata;
                state.durationSeconds = durationOf(metadata);
                state.positionSeconds = 0;
                if (switching) {
                    Player.fetch(state, uri);
                    playingFrom = 0;
                    playingSince = System.currentTimeMillis();
                }
                changeState(switching ? TransportState.PLAYING : TransportState.STOPPED);
            }
        }

        @Override
        public void setNextAVTransportURI(UnsignedIntegerFourBytes instanceId, String uri, String metadata)
                throws AVTransportException {
            TvStandIn.log("old: UPnP SetNextAVTransportURI (not supported)");
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public MediaInfo getMediaInfo(UnsignedIntegerFourBytes instanceId) {
            TvStandIn.log("old: UPnP GetMediaInfo");
            synchronized (OldProtocolTv.this) {
                return new MediaInfo(state.mediaUri == null ? "" : state.mediaUri,
                        state.mediaMetadata == null ? "" : state.mediaMetadata,
                        new UnsignedIntegerFourBytes(state.mediaUri == null ? 0 : 1),
                        ModelUtil.toTimeString(state.durationSeconds), StorageMedium.NETWORK);
            }
        }

        @Override
        public TransportInfo getTransportInfo(UnsignedIntegerFourBytes instanceId) {
            synchronized (OldProtocolTv.this) {
                position();
                TvStandIn.log("old: UPnP GetTransportInfo -> " + state.transportState);
                return new TransportInfo(TransportState.valueOf(state.transportState));
            }
        }

        @Override
        public PositionInfo getPositionInfo(UnsignedIntegerFourBytes instanceId) {
            synchronized (OldProtocolTv.this) {
                String time = ModelUtil.toTimeString(position());
                TvStandIn.log("old: UPnP GetPositionInfo -> " + time);
                return new PositionInfo(state.mediaUri == null ? 0 : 1, ModelUtil.toTimeString(state.durationSeconds),
                        state.mediaMetadata == null ? "" : state.mediaMetadata,
                        state.mediaUri == null ? "" : state.mediaUri, time, time, Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
        }

        @Override
        public DeviceCapabilities getDeviceCapabilities(UnsignedIntegerFourBytes instanceId) {
            return new DeviceCapabilities(new StorageMedium[]{StorageMedium.NETWORK});
        }

        @Override
        public TransportSettings getTransportSettings(UnsignedIntegerFourBytes instanceId) {
            return new TransportSettings(PlayMode.NORMAL);
        }

        @Override
        public void stop(UnsignedIntegerFourBytes instanceId) {
            TvStandIn.log("old: UPnP Stop");
            synchronized (OldProtocolTv.this) {
                if (state.mediaUri != null) {
                    state.positionSeconds = 0;
                    changeState(TransportState.STOPPED);
                }
            }
        }

        @Override
        public void play(UnsignedIntegerFourBytes instanceId, String speed) throws AVTransportException {
            TvStandIn.log("old: UPnP Play");
            synchronized (OldProtocolTv.this) {
                if (state.mediaUri == null) {
                    throw new AVTransportException(AVTransportErrorCode.NO_CONTENTS);
                }
                // The speed argument is ignored, so any value starts normal playback and the
                // position clock in position() always advances one second per real second. The
                // UPnP AVTransport Play action instead takes its Speed as the playback speed, and
                // a renderer answers a speed it does not support with an error.
                if (!TransportState.PLAYING.name().equals(state.transportState)) {
                    if (!TransportState.PAUSED_PLAYBACK.name().equals(state.transportState)) {
                        long lengthMs = Player.fetch(state, state.mediaUri);
                        state.durationSeconds = state.durationSeconds > 0 ? state.durationSeconds : lengthMs / 1000;
                    }
                    playingFrom = state.positionSeconds;
                    playingSince = System.currentTimeMillis();
                    changeState(TransportState.PLAYING);
                }
            }
        }

        @Override
        public void pause(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            TvStandIn.log("old: UPnP Pause");
            synchronized (OldProtocolTv.this) {
                if (!TransportState.PLAYING.name().equals(state.transportState)) {
                    throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
                }
                position();
                changeState(TransportState.PAUSED_PLAYBACK);
            }
        }

        @Override
        public void seek(UnsignedIntegerFourBytes instanceId, String unit, String target) throws AVTransportException {
            TvStandIn.log("old: UPnP Seek " + unit + " " + target);
            synchronized (OldProtocolTv.this) {
                long seconds;
                try {
                    // The unit argument is ignored. The target is read as H:MM:SS when it contains
                    // a colon and as plain seconds otherwise, so a TRACK_NR seek to 3 moves to
                    // second 3. The UPnP AVTransport standard treats a TRACK_NR target as a track
                    // number.
                    seconds = target.contains(":") ? ModelUtil.fromTimeString(target) : Long.parseLong(target.trim());
                } catch (RuntimeException e) {
                    throw new AVTransportException(AVTransportErrorCode.ILLEGAL_SEEK_TARGET, target);
                }
                if (state.mediaUri == null || seconds < 0
                        || (state.durationSeconds > 0 && seconds > state.durationSeconds)) {
                    throw new AVTransportException(AVTransportErrorCode.ILLEGAL_SEEK_TARGET, target);
                }
                state.positionSeconds = seconds;
                playingFrom = seconds;
                playingSince = System.currentTimeMillis();
            }
        }

        @Override
        public void record(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        public void next(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void previous(UnsignedIntegerFourBytes instanceId) throws AVTransportException {
            throw new AVTransportException(AVTransportErrorCode.TRANSITION_NOT_AVAILABLE);
        }

        @Override
        public void setPlayMode(UnsignedIntegerFourBytes instanceId, String mode) throws AVTransportException {
            if (!PlayMode.NORMAL.name().equals(mode)) {
                throw new AVTransportException(AVTransportErrorCode.PLAYMODE_NOT_SUPPORTED, mode);
            }
        }

        @Override
        public void setRecordQualityMode(UnsignedIntegerFourBytes instanceId, String mode) throws AVTransportException {
            throw new AVTransportException(ErrorCode.OPTIONAL_ACTION);
        }

        @Override
        protected TransportAction[] getCurrentTransportActions(UnsignedIntegerFourBytes instanceId) {
            synchronized (OldProtocolTv.this) {
                switch (TransportState.valueOf(state.transportState)) {
                    case PLAYING:
                        return new TransportAction[]{TransportAction.Stop, TransportAction.Pause, TransportAction.Seek};
                    case PAUSED_PLAYBACK:
                    case STOPPED:
                        return new TransportAction[]{TransportAction.Play, TransportAction.Stop, TransportAction.Seek};
                    default:
                        return new TransportAction[0];
                }
            }
        }

        @Override
        public UnsignedIntegerFourBytes[] getCurrentInstanceIds() {
            return new UnsignedIntegerFourBytes[]{getDefaultInstanceID()};
        }

        private void changeState(TransportState transportState) {
            state.transportState = transportState.name();
            getLastChange().setEventedValue(getDefaultInstanceID(), new AVTransportVariable.TransportState(transportState));
            avManager.fireLastChange();
        }
    }

    /** The play position now, in seconds; media that reaches its end stops. Caller holds the lock. */
    private long position() {
        if (TransportState.PLAYING.name().equals(state.transportState)) {
            long position = playingFrom + (System.currentTimeMillis() - playingSince) / 1000;
            if (state.durationSeconds > 0 && position >= state.durationSeconds) {
                position = state.durationSeconds;
                // The end of the media is noticed only when a caller asks for the position. This
                // switch to STOPPED writes the state directly instead of going through
                // changeState, so no LastChange event is fired for it. A UPnP AVTransport renderer
                // events every TransportState change through LastChange.
                state.transportState = TransportState.STOPPED.name();
            }
            state.positionSeconds = position;
        }
        return state.positionSeconds;
    }

    /** The length given in the DIDL-Lite metadata (res duration="H:MM:SS[.F]"), 0 when none. */
    private static long durationOf(String metadata) {
        Matcher matcher = Pattern.compile("duration=\"(\\d+:\\d{1,2}:\\d{1,2})").matcher(metadata == null ? "" : metadata);
        return matcher.find() ? ModelUtil.fromTimeString(matcher.group(1)) : 0;
    }

    // ---- HTTP API ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            }
            String action = params.remove("Action");
            StringBuilder line = new StringBuilder(String.valueOf(action));
            for (Map.Entry<String, String> param : params.entrySet()) {
                line.append(' ').append(param.getKey()).append('=').append(param.getValue());
            }
            state.oldCommands.add(line.toString());
            TvStandIn.log("old: " + exchange.getRequestMethod() + " " + line);
            answer(exchange, action == null ? "" : action, params);
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String action, Map<String, String> params) throws IOException {
        switch (action) {
            case "getDeviceName":
                exchange.getResponseHeaders().add("VersionCode", String.valueOf(state.midVersionCode));
                json(exchange, 200, "{\"name\":" + NewProtocolTv.quote(state.name) + ",\"id\":" + NewProtocolTv.quote(state.deviceId)
                        + ",\"deviceType\":" + NewProtocolTv.quote(state.deviceType) + "}");
                break;
            case "setUdpServer":
                state.phoneIp = params.get("ip");
                state.phonePort = parseInt(params.get("port"), 0);
                ok(exchange);
                break;
            case "heartbeat":
                ok(exchange);
                break;
            case "SentKey":
                int key = parseInt(params.get("Event"), 0);
                if (key == KEY_VOLUME_UP || key == KEY_VOLUME_DOWN) {
                    state.volume = Math.max(0, Math.min(100, state.volume + (key == KEY_VOLUME_UP ? 1 : -1)));
                }
                ok(exchange);
                break;
            case "GetVolume":
                json(exchange, 200, "{\"mediaVolume\":" + state.volume + ",\"status\":200}");
                break;
            case "SetVolume":
                state.volume = Math.max(0, Math.min(100, parseInt(params.get("volume"), state.volume)));
                ok(exchange);
                break;
            case "ScreenShot":
                screenshot(exchange, params.containsKey("VersionCode"));
                break;
            case "getPic":
                byte[] picture = state.screenshots.get(String.valueOf(params.get("name")));
                if (picture == null) {
                    json(exchange, 404, "{\"status\":404}");
                } else {
                    send(exchange, 200, "image/png", picture);
                }
                break;
            case "getTvAppList":
                StringBuilder list = new StringBuilder();
                for (Map.Entry<String, Integer> app : state.apps.entrySet()) {
                    list.append(list.length() == 0 ? "" : ",").append("{\"packageName\":").append(NewProtocolTv.quote(app.getKey()))
                            .append(",\"versionCode\":").append(app.getValue()).append('}');
                }
                json(exchange, 200, "{\"list\":[" + list + "]}");
                break;
            case "openApp":
                json(exchange, state.apps.containsKey(params.get("packageName")) ? 200 : 404, "{}");
                break;
            case "InstallNetApk":
                // the store names each APK file <package>-<versionCode>.apk
                String apk = String.valueOf(params.get("path")).replaceFirst(".*/", "").replaceFirst("\\.apk$", "");
                state.apps.put(apk.substring(0, Math.max(0, apk.lastIndexOf('-'))), parseInt(apk.substring(apk.lastIndexOf('-') + 1), 0));
                ok(exchange);
                sendEvent("{\"action\":\"installApk\",\"data\":{\"result\":\"success\"}}");
                break;
            case "fm_audio":
                json(exchange, 200, fm.handle(params.get("param")));
                break;
            default:
                json(exchange, 404, "{\"status\":404}");
        }
    }

    /**
     * With VersionCode (newer middleware's client) the picture is the answer; otherwise it is kept
     * by name and reported over UDP, and the phone fetches it with getPic.
     */
    private void screenshot(HttpExchange exchange, boolean direct) throws IOException {
        byte[] picture = drawScreen();
        if (direct) {
            send(exchange, 200, "image/png", picture);
            return;
        }
        String name;
        synchronized (this) {
            name = "screenshot_" + (++screenshotCount) + ".png";
        }
        state.screenshots.put(name, picture);
        ok(exchange);
        sendEvent("{\"action\":\"ScreenShotFinish\",\"data\":{\"status\":200,\"name\":" + NewProtocolTv.quote(name) + "}}");
    }

    // ---- UDP events ----

    /** Sends one event to the phone's UDP server, only when that is on this machine. */
    private void sendEvent(String json) {
        String ip = state.phoneIp;
        int port = state.phonePort;
        try {
            if (ip == null || !IPV4.matcher(ip).matches() || !InetAddress.getByName(ip).isLoopbackAddress()) {
                TvStandIn.log("old: event not sent (phone UDP server " + ip + " is not on this machine): " + json);
                return;
            }
            byte[] data = json.getBytes(StandardCharsets.UTF_8);
            udp.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
            TvStandIn.log("old: UDP to " + ip + ":" + port + " " + json);
        } catch (IOException e) {
            TvStandIn.log("old: UDP event failed: " + e);
        }
    }

    // ---- helpers ----

    private static void ok(HttpExchange exchange) throws IOException {
        json(exchange, 200, "{\"status\":200}");
    }

    private static void json(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /**
     * What the TV shows, as a 320x180 PNG: a blue screen with a bar as long as the volume and a
     * block when something plays (drawn without fonts or a display).
     */
    private byte[] drawScreen() throws IOException {
        int width = 320;
        int height = 180;
        boolean playing = TransportState.PLAYING.name().equals(state.transportState);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            pixels.write(0);
            for (int x = 0; x < width; x++) {
                int rgb = 0x102060 + ((y * 0x60 / height) << 8);
                if (y >= 150 && y < 160 && x >= 20 && x < 20 + state.volume * 280 / 100) {
                    rgb = 0xf0f0f0;
                } else if (playing && y >= 40 && y < 120 && x >= 120 && x < 200) {
                    rgb = 0xe0a020;
                }
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            pixels.writeTo(deflater);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = {0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(png, data.length);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
