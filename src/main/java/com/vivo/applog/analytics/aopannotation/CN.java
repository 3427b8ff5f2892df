package com.vivo.applog.analytics.aopannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a configuration class of the library.
 */
@Target(ElementType.TYPE)
public @interface CN {
}
