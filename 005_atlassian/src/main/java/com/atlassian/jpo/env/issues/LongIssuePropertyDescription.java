/*
 * Describes an issue property holding a Long, built from a key and a path with a string parser and
 * a string formatter; null maps to null in both directions.
 */
package com.atlassian.jpo.env.issues;

import com.google.common.base.Function;

public class LongIssuePropertyDescription extends IssuePropertyDescription<Long> {
    LongIssuePropertyDescription(final String key, final String path) {
        super(key, path, Long.class, new Function<String, Long>() {
            @Override
            public Long apply(final String string) {
                // Long.valueOf throws NumberFormatException on text that is not a decimal long,
                // such as "1.5", and nothing here catches it.
                return string == null ? null : Long.valueOf(string);
            }
        }, new Function<Long, String>() {
            @Override
            public String apply(final Long value) {
                return value == null ? null : value.toString();
            }
        });
    }
}
