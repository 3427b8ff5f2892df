package com.solsavio.sdk.net.reflection;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers for the JSON mapper: the Type of a bean class, its data fields and a fresh instance.
 */
public class ReflectionUtils {

    /** The Type to hand to JsonUtility for a bean class. */
    public static Type discoverType(Class<?> clazz) {
        // The class itself is the Type, so no type arguments reach the mapper; fields keep theirs
        // through Field.getGenericType.
        return clazz;
    }

    /** Instance fields of the class and its super classes (not static, not transient, not synthetic). */
    public static List<Field> dataFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        // Subclass fields come before superclass fields. A field hiding one of the same name
        // appears twice, and the superclass one is written last in toJSON.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                // Lets private fields be read and set.
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /** A new instance through the no-argument constructor (which may be private). */
    public static <T> T newInstance(Class<T> clazz) throws Exception {
        // Throws NoSuchMethodException when the class has no no-argument constructor.
        Constructor<T> ctor = clazz.getDeclaredConstructor();
        ctor.setAccessible(true);
        return ctor.newInstance();
    }
}
