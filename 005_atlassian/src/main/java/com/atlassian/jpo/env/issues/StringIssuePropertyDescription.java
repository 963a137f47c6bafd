/*
 * Describes an issue property whose values are plain strings, so both conversion functions return
 * their input unchanged, including null.
 */
package com.atlassian.jpo.env.issues;

import com.google.common.base.Function;

public class StringIssuePropertyDescription extends IssuePropertyDescription<String> {
    StringIssuePropertyDescription(final String key, final String path) {
        super(key, path, String.class, new Function<String, String>() {
            @Override
            public String apply(final String string) {
                // No trimming or escaping is done: the stored text is the value.
                return string;
            }
        }, new Function<String, String>() {
            @Override
            public String apply(final String s) {
                return s;
            }
        });
    }
}
