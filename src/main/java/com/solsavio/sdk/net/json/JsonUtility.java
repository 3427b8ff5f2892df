/*
 * Maps parsed org.json values onto Java types by reflection, and back again.
 * createStrongObjectFromJSON parses the text with JSONTokener and hands the value to convert.
 * convert dispatches on the raw class of the target Type: scalars are coerced, List and Map types
 * recurse with their generic argument, and any other class is treated as a bean whose fields with
 * matching JSON names are filled recursively. toJSON goes the other way, turning beans into
 * JSONObjects over the same field list from ReflectionUtils.dataFields. No state is kept between
 * calls.
 */
package com.solsavio.sdk.net.json;

import com.solsavio.sdk.net.reflection.ReflectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON to bean by field name (and bean to JSON). Nested beans, List&lt;Bean&gt; and Map fields are filled;
 * numbers and strings are converted into each other as the field type needs ("ret" may come as 1 or "1").
 */
public class JsonUtility {

    /**
     * Builds an instance of type from the JSON text. Throws when the text is not JSON or does not fit the type.
     */
    public static Object createStrongObjectFromJSON(Type type, String json) throws Exception {
        if (json == null) {
            throw new IllegalArgumentException("json is null");
        }
        // nextValue reads only the first value, so text after it goes unchecked. The value may be
        // a JSONObject, a JSONArray, a string, a number, a boolean or JSONObject.NULL.
        Object value = new JSONTokener(json.trim()).nextValue();
        // A bare scalar is accepted for scalar, Object or unresolvable types but rejected for
        // other classes, since isBeanType counts List and Map classes as beans too.
        if (!(value instanceof JSONObject) && !(value instanceof JSONArray) && isBeanType(type)) {
            throw new IllegalArgumentException("not a JSON object: " + json);
        }
        return convert(type, value);
    }

    /** Bean (or List/Map/primitive) to a JSON value: JSONObject for beans, JSONArray for lists. */
    public static Object toJSON(Object bean) throws Exception {
        // A null becomes JSONObject.NULL, so inside lists and maps it is written as an explicit
        // JSON null.
        if (bean == null) {
            return JSONObject.NULL;
        }
        // Values that org.json can hold directly pass through unchanged, and Character is left as
        // is.
        if (bean instanceof String || bean instanceof Number || bean instanceof Boolean
                || bean instanceof Character || bean instanceof JSONObject || bean instanceof JSONArray) {
            return bean;
        }
        if (bean instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) bean) {
                array.put(toJSON(item));
            }
            return array;
        }
        if (bean instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) bean).entrySet()) {
                object.put(String.valueOf(e.getKey()), toJSON(e.getValue()));
            }
            return object;
        }
        // Any other object is written as a bean: every data field, including inherited ones, keyed
        // by its Java field name.
        JSONObject object = new JSONObject();
        for (Field f : ReflectionUtils.dataFields(bean.getClass())) {
            Object v = f.get(bean);
            // Null fields are omitted rather than written as null; reading such JSON back leaves
            // those fields at their constructor values.
            if (v != null) {
                object.put(f.getName(), toJSON(v));
            }
        }
        return object;
    }

    /**
     * True for every resolvable class except primitives, String, Number subclasses, Boolean and
     * Object, so Character and collection classes count here.
     */
    private static boolean isBeanType(Type type) {
        Class<?> raw = rawClass(type);
        return raw != null && !raw.isPrimitive() && raw != String.class && !Number.class.isAssignableFrom(raw)
                && raw != Boolean.class && raw != Object.class;
    }

    /**
     * Only Class and ParameterizedType resolve. Wildcards, type variables and generic arrays give
     * null, which convert treats as Object.
     */
    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return null;
    }

    /**
     * The checks run in this order, so a field typed Object keeps whatever org.json produced, and
     * scalar classes are tried before the collection and bean cases.
     */
    private static Object convert(Type type, Object value) throws Exception {
        Class<?> raw = rawClass(type);
        if (raw == null) {
            raw = Object.class;
        }
        // JSON null becomes the zero value for primitives, because Field.set cannot store null in
        // them, and null otherwise.
        if (value == null || value == JSONObject.NULL) {
            return raw.isPrimitive() ? primitiveDefault(raw) : null;
        }
        // Untyped and org.json targets receive the value unconverted.
        if (raw == Object.class || raw == JSONObject.class || raw == JSONArray.class) {
            return value;
        }
        if (raw == String.class) {
            // Whole-number doubles lose their fraction: 5.0 becomes "5", while 5.25 stays "5.25".
            // A large value such as 1.0E10 goes through toBigInteger and becomes "10000000000"
            // instead of exponent notation.
            if (value instanceof Double || value instanceof Float) {
                BigDecimal d = new BigDecimal(value.toString());
                return d.stripTrailingZeros().scale() <= 0 ? d.toBigInteger().toString() : value.toString();
            }
            return value.toString();
        }
        // Numeric targets go through number(), so "12" and 12 both give 12 and true gives 1.
        // Narrowing follows Number's methods, so 3.9 becomes 3 for an int.
        if (raw == int.class || raw == Integer.class) {
            return number(value).intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return number(value).longValue();
        }
        if (raw == double.class || raw == Double.class) {
            return number(value).doubleValue();
        }
        if (raw == float.class || raw == Float.class) {
            return number(value).floatValue();
        }
        if (raw == short.class || raw == Short.class) {
            return number(value).shortValue();
        }
        // Non-boolean values are read as text: "true" in any case is true, "0", "false" and blank
        // are false, other numeric text such as "1" or "2" is true, and non-numeric text such as
        // "yes" is false.
        if (raw == boolean.class || raw == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            String s = value.toString().trim();
            return s.equalsIgnoreCase("true") || (!s.isEmpty() && !s.equals("0") && !s.equalsIgnoreCase("false")
                    && isNumber(s));
        }
        // Collection targets receive an ArrayList. A string holding array text is parsed; any
        // other value gives an empty list.
        if (List.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw)) {
            JSONArray array = asArray(value);
            Type element = Object.class;
            if (type instanceof ParameterizedType) {
                // A raw List without type arguments converts its elements as Object, so they stay
                // org.json values.
                element = ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            List<Object> list = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    list.add(convert(element, array.opt(i)));
                }
            }
            return list;
        }
        // Keys keep their JSON names. A value that is not a JSONObject yields an empty map, and
        // with a raw Map the values stay org.json values.
        if (Map.class.isAssignableFrom(raw)) {
            Map<String, Object> map = new HashMap<>();
            if (value instanceof JSONObject) {
                JSONObject object = (JSONObject) value;
                Type valueType = Object.class;
                if (type instanceof ParameterizedType) {
                    valueType = ((ParameterizedType) type).getActualTypeArguments()[1];
                }
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, convert(valueType, object.opt(key)));
                }
            }
            return map;
        }
        // a bean
        if (!(value instanceof JSONObject)) {
            // A string holding object text is parsed and then mapped like an object.
            if (value instanceof String && ((String) value).trim().startsWith("{")) {
                value = new JSONObject(((String) value).trim());
            } else if (value instanceof JSONArray || (value instanceof String && ((String) value).trim().isEmpty())) {
                // an empty list or text where an object was expected ("data": [] or "data": ""): no object
                return null;
            } else {
                // Numbers, booleans and other strings cannot become a bean, so the exception
                // propagates to the caller of createStrongObjectFromJSON.
                throw new IllegalArgumentException("expected an object for " + raw.getName() + " but got " + value);
            }
        }
        JSONObject object = (JSONObject) value;
        // Needs a no-argument constructor. Fields absent from the JSON keep what that constructor
        // set, while a field present as null is cleared, or zeroed if primitive.
        Object bean = ReflectionUtils.newInstance(raw);
        for (Field f : ReflectionUtils.dataFields(raw)) {
            if (object.has(f.getName())) {
                f.set(bean, convert(f.getGenericType(), object.opt(f.getName())));
            }
        }
        return bean;
    }

    /**
     * Accepts a JSONArray or array text inside a string; anything else gives null, which convert
     * turns into an empty list.
     */
    private static JSONArray asArray(Object value) throws Exception {
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            return new JSONArray(((String) value).trim());
        }
        return null;
    }

    /**
     * Used by the boolean branch to accept numeric text such as "1" or "2.5" as true.
     */
    private static boolean isNumber(String s) {
        try {
            new BigDecimal(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Booleans map to 1 or 0 and blank text to 0. Other text is parsed as a BigDecimal, so "abc"
     * throws NumberFormatException.
     */
    private static Number number(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return 0;
        }
        return new BigDecimal(s);
    }

    /**
     * int has no branch of its own and reaches the final return 0.
     */
    private static Object primitiveDefault(Class<?> raw) {
        if (raw == boolean.class) {
            return false;
        }
        if (raw == long.class) {
            return 0L;
        }
        if (raw == double.class) {
            return 0d;
        }
        if (raw == float.class) {
            return 0f;
        }
        if (raw == short.class) {
            return (short) 0;
        }
        if (raw == char.class) {
            return '\0';
        }
        if (raw == byte.class) {
            return (byte) 0;
        }
        return 0;
    }
}
