/*
 * Immutable name-value pair. The name is required, and a null name throws
 * IllegalArgumentException, while the value may be null.
 */
package com.bytedance.sdk.empay.proguard.payreport;

public class NameValuePair implements Cloneable {
    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        super();
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
