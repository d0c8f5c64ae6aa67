package json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.List;

import z5.f_2;
import z5.i_2;

/**
 * Turns Gson's pull tokens into i_2 tokens. Entering a container waits until the next call to b,
 * so E can still skip it whole.
 */
public class JsonFormatReader extends f_2 {
    public final JsonFormat codec;
    public final JsonReader reader;
    
    public i_2 currentToken;
    public String currentText;
    // Current field name per open container
    public List<String> containerStack = new ArrayList<>();
    
    public JsonFormatReader(JsonFormat codec, JsonReader reader)
    {
        this.codec = codec;
        this.reader = reader;
        // Lenient mode accepts comments, unquoted or single-quoted strings and several top-level
        // values.
        this.reader.setLenient(true);
    }
    
    public final void assertNumber() {
        h6.f_2.b(
                currentToken == i_2.VALUE_NUMBER_INT
                        || currentToken == i_2.VALUE_NUMBER_FLOAT
        );
    }
    
    // Skips the container just started, leaving the reader on its end token
    @Override
    public f_2 E() {
        // The start token has not been consumed yet, so skipValue drops the whole container.
        // Setting the end token keeps the next b from trying to enter it. Nothing was pushed on
        // containerStack, so nothing needs popping.
        if (currentToken != null) {
            switch (currentToken) {
                case START_OBJECT:
                    reader.skipValue();
                    currentToken = i_2.END_OBJECT;
                    currentText = "}";
                    break;
                case START_ARRAY:
                    reader.skipValue();
                    currentToken = i_2.END_ARRAY;
                    currentText = "]";
                    break;
            }
        }
    
        return this;
    }
    
    @Override
    public i_2 b() {
        
        // Enter the container whose start token was returned last
        if (currentToken != null) {
            switch (currentToken) {
                case START_OBJECT:
                    reader.beginObject();
                    containerStack.add(null);
                    break;
                case START_ARRAY:
                    reader.beginArray();
                    containerStack.add(null);
                    break;
            }
        }
    
        JsonToken token;
        try {
            // Running out of input counts as end of document rather than an error.
            token = reader.peek();
        } catch (EOFException endOfFile) {
            token = JsonToken.END_DOCUMENT;
        }
    
        switch (token) {
            case NAME:
                currentText = reader.nextName();
                currentToken = i_2.FIELD_NAME;
                // Only valid inside an object, which always has a stack entry from the enter step
                // above.
                containerStack.set(containerStack.size() - 1, currentText);
                break;
            case STRING:
                currentText = reader.nextString();
                currentToken = i_2.VALUE_STRING;
                break;
            case NUMBER:
                // The number is kept as text so no precision is lost.
                currentText = reader.nextString();
                // Only a '.' marks a float: "1.5" gives VALUE_NUMBER_FLOAT, "10" gives
                // VALUE_NUMBER_INT.
                if (currentText.indexOf('.') == -1) {
                    currentToken = i_2.VALUE_NUMBER_INT;
                } else {
                    currentToken = i_2.VALUE_NUMBER_FLOAT;
                }
                break;
            case BOOLEAN:
                if (reader.nextBoolean()) {
                    currentText = "true";
                    currentToken = i_2.VALUE_TRUE;
                } else {
                    currentText = "false";
                    currentToken = i_2.VALUE_FALSE;
                }
                break;
            case NULL:
                currentText = "null";
                reader.nextNull();
                currentToken = i_2.VALUE_NULL;
                break;
            case BEGIN_ARRAY:
                currentText = "[";
                currentToken = i_2.START_ARRAY;
                break;
            case END_ARRAY:
                currentText = "]";
                currentToken = i_2.END_ARRAY;
                // Pop before endArray so the stack matches depth even if the reader throws.
                containerStack.remove(containerStack.size() - 1);
                reader.endArray();
                break;
            case BEGIN_OBJECT:
                currentText = "{";
                currentToken = i_2.START_OBJECT;
                break;
            case END_OBJECT:
                currentText = "}";
                currentToken = i_2.END_OBJECT;
                containerStack.remove(containerStack.size() - 1);
                reader.endObject();
                break;
            // END_DOCUMENT ends up here, and the reader then reports a null token.
            default:
                currentText = null;
                currentToken = null;
                break;
        }
    
        return currentToken;
    }
    
    @Override
    public void close() {
        reader.close();
    }
}
