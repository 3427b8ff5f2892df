package com.vivo.applog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a class of the library's public surface that must be kept as it is.
 */
@Target(ElementType.TYPE)
public @interface Retained {
}
