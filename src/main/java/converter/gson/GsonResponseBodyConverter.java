/*
 * Parses an HTTP response body into a value with the Gson TypeAdapter chosen for its type,
 * streaming characters straight from the body.
 */
package converter.gson;

import retrofit2.Converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.Strictness;
import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

public final class GsonResponseBodyConverter<T> implements Converter {
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        ResponseBody body = (ResponseBody) value;
        Reader reader = body.charStream();
        JsonReader jsonReader = new JsonReader(reader);
        // Parsing follows Gson's legacy-strict rules rather than lenient parsing.
        jsonReader.setStrictness(Strictness.LEGACY_STRICT);
        Object result;
        try {
            result = this.adapter.read(jsonReader);
            // the whole body must have been read
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                // Trailing content fails the call: for a body of {}{} the adapter reads one
                // object, then peek sees a second value instead of the end.
                throw new JsonIOException("JSON document was not fully consumed.");
            }
        } finally {
            // The body is closed whether parsing succeeds or throws, and only after that is the
            // result returned.
            body.close();
        }
        return result;
    }
}
