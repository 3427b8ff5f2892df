package com.vivo.applog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * The annotated field or parameter may be null.
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface Nullable {
}
