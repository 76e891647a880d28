/*
 * Wraps a map of settings and answers lookups with a caller-supplied fallback.
 */
package com.github.lanvetix.next.supports;

import java.util.Map;

public class Config {

    private final Map<String, Object> values;

    public Config(Map<String, Object> values) {
        this.values = values;
    }

    public Object getValue(String key, Object defaultValue) {
        // Checking containsKey instead of testing get for null means a key mapped to null yields
        // null, not the default.
        return values.containsKey(key) ? values.get(key) : defaultValue;
    }
}
