/*
 * Turns messages into bytes and back for the KryoNet connection, with a 4-byte length prefix on
 * each message. A byte array is sent as HEADER followed by its bytes. Any other object is wrapped
 * in TypedPayload and written as UTF-8 JSON holding the object and its simple class name. read
 * reverses this: a leading HEADER yields the remaining bytes; otherwise the JSON is parsed, and
 * the custom deserializer looks up the type name in MessageRegistry and returns the data as that
 * class.
 */
package com.zenrevo.remote2.core.util;

import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Serialization;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.zenrevo.utils.LogUtils;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class MessageSerializer implements Serialization {
    private Gson gson;

    public static byte[] HEADER = "zenrevoVoice".getBytes();

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public MessageSerializer() {
        gson =  new GsonBuilder().registerTypeAdapter(TypedPayload.class, new JsonDeserializer<Object>() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Returns null instead of throwing when the JSON is not an object, has no
                // primitive type field, names an unregistered type, or has a data field that is
                // not an object; read then returns that null.
                if (json == null || !json.isJsonObject()) {
                    return null;
                }
                JsonObject object = json.getAsJsonObject();
                JsonElement typeElement = object.get("type");
                if (typeElement == null || !typeElement.isJsonPrimitive()) {
                    return null;
                }
                Class classOfT = MessageRegistry.findMessageClass(typeElement.getAsString());
                if (classOfT != null) {
                    JsonElement data = object.get("data");
                    if (data == null || !data.isJsonObject()) {
                        return null;
                    }
                    return context.deserialize(data, classOfT);
                }
                return null;
            }
        }).create();
    }

    @Override
    public void write(Connection connection, ByteBuffer byteBuffer, Object o) {
        try {
            // ByteBuffer.put transfers nothing and throws when the bytes exceed the buffer's
            // remaining space; that exception and any serialization failure are only printed, so
            // nothing is written.
            byteBuffer.put(serialize(o));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static TypedPayload wrap(Object object) {
        return new TypedPayload(object);
    }

    // Raw byte arrays are sent behind HEADER, every other object as a JSON-wrapped TypedPayload
    public byte[] serialize(Object object) {
        byte[] result;
        if(object instanceof byte[]) {
            byte[] originBytes = (byte[]) object;
            // Example: a 3-byte array becomes 15 bytes, the 12 header bytes followed by the
            // payload unchanged.
            result = new byte[HEADER.length + originBytes.length];
            System.arraycopy(HEADER, 0, result, 0, HEADER.length);
            System.arraycopy(originBytes, 0, result, HEADER.length, originBytes.length);
        } else {
            TypedPayload payload = wrap(object);
            // Example: an object of class Ping with field id = 7 becomes
            // {"data":{"id":7},"type":"Ping"}.
            String jsonString = gson.toJson(payload);
            result = jsonString.getBytes(UTF8);
        }
        return result;
    }

    public static class TypedPayload {
        @SerializedName("data")
        private Object data;

        @SerializedName("type")
        private String type;

        public TypedPayload(Object data) {
            this.data = data;
            // Uses the simple name, without package, which is the key that read looks up; a null
            // message throws here.
            this.type = data.getClass().getSimpleName();
        }

        public Object getData() {
            return data;
        }

        public String getType() {
            return type;
        }
    }


    @Override
    public Object read(Connection connection, ByteBuffer byteBuffer) {
        Object object;
        // Takes every byte from position to limit as a single message.
        int pos = byteBuffer.position();
        int len = byteBuffer.limit() - pos;
        byte[] bytes = new byte[len];
        byteBuffer.get(bytes, 0, len);

        // "zenrevoVoice" is 12 ASCII bytes, so this compares exactly the header. A shorter buffer
        // is padded with zero bytes by copyOfRange, never matches, and goes down the JSON path.
        byte[] header = Arrays.copyOfRange(bytes, 0, HEADER.length);
        if(new String(header).equals("zenrevoVoice")) {
            byte[] copyOfRange = Arrays.copyOfRange(bytes, HEADER.length, bytes.length);
            object = copyOfRange;
        } else {
            String jsonString = new String(bytes, 0, len);
            LogUtils.log(jsonString);
            // The Type overload is needed because the adapter returns the registered message
            // class, not a TypedPayload; fromJson(String, Class) would cast the result to
            // TypedPayload and fail.
            object = gson.fromJson(jsonString, (Type) TypedPayload.class);
        }
        return object;
    }









    /**
     * The length prefix is a 4-byte int, and writeLength and readLength must keep to that size.
     */
    @Override
    public int getLengthLength() {
        return 4;
    }

    @Override
    public void writeLength(ByteBuffer byteBuffer, int length) {
        byteBuffer.putInt(length);
    }

    @Override
    public int readLength(ByteBuffer byteBuffer) {
        return byteBuffer.getInt();
    }
}
