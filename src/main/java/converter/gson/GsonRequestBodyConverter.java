/*
 * Serialises a value into a JSON request body using the Gson TypeAdapter chosen for its type,
 * buffering the encoded bytes in memory.
 */
package converter.gson;

import okio.Buffer;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class GsonRequestBodyConverter<T> implements Converter {
    public static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        Buffer buffer = new Buffer();
        // The writer encodes characters as UTF-8 into the in-memory buffer, which matches the
        // charset declared in the media type.
        JsonWriter jsonWriter = this.gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8));
        this.adapter.write(jsonWriter, (T) value);
        // Closing flushes any characters still held by the writers into the buffer; without it the
        // body could be cut short.
        jsonWriter.close();
        // All buffered bytes are copied out, so the request body has a known length.
        return RequestBody.create(mediaType, buffer.readByteString(buffer.size()));
    }
}
