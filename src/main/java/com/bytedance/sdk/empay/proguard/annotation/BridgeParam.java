package com.bytedance.sdk.empay.proguard.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A bridge method's parameter, read from the call's params by this name ("__all_params__": all of them). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface BridgeParam {
    String name();

    /**
     * This is an int, so parameters of other types get no default here.
     */
    int defaultValue() default 0;
}
