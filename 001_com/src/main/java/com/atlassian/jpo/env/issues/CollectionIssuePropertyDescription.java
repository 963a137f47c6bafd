/*
 * Holds how one collection issue property is found and read: its property key, the path within it,
 * the element class, and a function that turns a stored string into an element.
 */
package com.atlassian.jpo.env.issues;

import com.google.common.base.Function;

public class CollectionIssuePropertyDescription<T> {
    private final String key;
    private final String path;
    private final Class<T> type;
    private final Function<String, T> stringConversionFunction;

    /**
     * This constructor is package-private, so only classes in this package, such as the string
     * subclass, create instances. Its arguments are stored without null checks.
     */
    CollectionIssuePropertyDescription(String key, String path, Class<T> type, Function<String, T> stringConversionFunction) {
        this.key = key;
        this.path = path;
        this.type = type;
        this.stringConversionFunction = stringConversionFunction;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }

    public Class<?> getType() {
        return type;
    }

    public Function<String, T> getStringConversionFunction() {
        return stringConversionFunction;
    }
}
