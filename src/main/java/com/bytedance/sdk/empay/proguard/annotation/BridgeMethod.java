package com.bytedance.sdk.empay.proguard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A method a page may call over the JS bridge, under this name. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    /**
     * RUNTIME retention keeps name and privilege readable by reflection.
     */
    String name();

    String privilege() default "protected";
}
