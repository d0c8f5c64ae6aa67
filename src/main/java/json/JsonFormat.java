/*
 * Builds Gson stream readers and writers over byte or character streams and wraps them in
 * JsonFormatReader and JsonFormatWriter. Writing uses the charset the caller passes. All reading
 * funnels through d: b fixes UTF-8, and c uses the given charset or falls back to b when it is
 * null.
 */
package json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import z5.d_2;
import z5.f_2;

public class JsonFormat extends z5.c_2 {
    
    @Override
    public d_2 a(OutputStream out, Charset charset) {
        OutputStreamWriter writer = new OutputStreamWriter(out, charset);
        JsonWriter jsonWriter = new JsonWriter(writer);
        return new JsonFormatWriter(this, jsonWriter);
    }
    
    @Override
    public f_2 b(InputStream in) {
        return d(new InputStreamReader(in, StandardCharsets.UTF_8));
    }
    
    @Override
    public f_2 c(InputStream in, Charset charset) {
        // InputStreamReader throws when given a null Charset, so a null charset is sent down the
        // UTF-8 path instead.
        if (charset == null) {
            return b(in);
        }
        
        return d(new InputStreamReader(in, charset));
    }
    
    @Override
    public f_2 d(Reader reader) {
        JsonReader jsonReader = new JsonReader(reader);
        return new JsonFormatReader(this, jsonReader);
    }
    
}
