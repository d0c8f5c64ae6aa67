package json.model;

import java.math.BigInteger;
import java.util.Objects;

import com.google.gson.internal.LazilyParsedNumber;

/**
 * A class representing a Json primitive value. A primitive value
 * is either a String, a Java primitive, or a Java primitive
 * wrapper type.
 */
public final class JsonPrimitive extends JsonElement {

    public final Object value;


    /**
     * Create a primitive using the specified Boolean value.
     *
     * @param value the value to create the primitive with.
     */
    public JsonPrimitive(Boolean value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    /**
     * Create a primitive using the specified Number value.
     *
     * @param value the value to create the primitive with.
     */
    public JsonPrimitive(Number value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    /**
     * Create a primitive using the specified String value.
     *
     * @param value the value to create the primitive with.
     */
    public JsonPrimitive(String value) {
        Objects.requireNonNull(value);
        this.value = value;
    }

    /**
     * Only boxed integer types and BigInteger count as integral. A number held as a String, Float,
     * Double or BigDecimal does not.
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    /**
     * Returns this element's value as a boolean.
     *
     * @return the value as a boolean.
     */
    public boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Check to see if the value as a String is "true" in any case.
        return Boolean.parseBoolean(getAsString());
    }

    /**
     * Returns this element's value as a number.
     *
     * @return the value as a {@link Number}.
     */
    public Number getAsNumber() {
        // A String value is wrapped so that parsing waits until a numeric accessor is called. A
        // non-numeric string fails only at that point.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
    }

    /**
     * Returns this element's value as a String.
     *
     * @return the value as a String.
     */
    public String getAsString() {
        if (value instanceof Number) {
            // A Number value keeps its own toString form, so Double 1.0 gives "1.0" and Integer 1
            // gives "1".
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            return (String) value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        JsonPrimitive other = (JsonPrimitive) obj;
        if (this.value == null)
            return other.value == null;

        // Mixed integral types compare by long value, so Integer 1 equals Long 1.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        // Other numeric pairs compare as doubles. Two NaN values count as equal here, although NaN
        // == NaN is false in Java.
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            return (a == b) || (Double.isNaN(a) && Double.isNaN(b));
        }
        // Values of different kinds never match, so the string "1" does not equal the number 1.
        return value.equals(other.value);
    }

    @Override
    public int hashCode() {
        if (this.value == null) {
            return 31;
        }
        // Integral values hash like Long.hashCode of their long value, so Integer 1 and Long 1 get
        // the same hash, as equals requires.
        if (isIntegral(this)) {
            long value = getAsNumber().longValue();
            return (int) (value ^ (value >>> 32));
        }
        if (value instanceof Number) {
            // Non-integral numbers hash by their double bits, matching the double comparison in
            // equals.
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int) (value ^ (value >>> 32));
        }
        return value.hashCode();
    }

}
