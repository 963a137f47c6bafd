/*
 * Holds how one issue property is stored: its key, the path inside it, the value class, and the
 * two functions that turn stored text into a value and back. The index key is built from key and
 * path once, at construction.
 */
package com.atlassian.jpo.env.issues;

import com.google.common.base.Function;

public class IssuePropertyDescription<T> {
    private final String key;
    private final String path;
    private final Class<T> type;
    private final Function<String, T> fromString;
    private final Function<T, String> toString;
    private final String indexKey;

    /**
     * Package-private, so descriptions are created only by subclasses or other code in this
     * package.
     */
    IssuePropertyDescription(String key, String path, Class<T> type, Function<String, T> fromString, Function<T, String> toString) {
        this.key = key;
        this.path = path;
        this.type = type;
        this.fromString = fromString;
        this.toString = toString;
        // For key jpo-issue-properties and path teams, this gives
        // ISSUEPROP_jpo-issue-properties$teams.
        this.indexKey = String.format("ISSUEPROP_%s$%s", this.key, this.path);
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

    public Function<String, T> getFromString() {
        return fromString;
    }

    public Function<T, String> getToString() {
        return toString;
    }

    public String getIssuePropertyIndexKey() {
        return indexKey;
    }
}
