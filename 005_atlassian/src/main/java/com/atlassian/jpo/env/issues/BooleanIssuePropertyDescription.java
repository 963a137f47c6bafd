/*
 * Describes an issue property holding a Boolean stored as text: writing gives "t" for true and "f"
 * for false, and reading gives true only for "t". The key and path pass straight to the parent.
 */
package com.atlassian.jpo.env.issues;

import com.google.common.base.Function;

public class BooleanIssuePropertyDescription extends IssuePropertyDescription<Boolean> {
    BooleanIssuePropertyDescription(final String key, final String path) {
        super(key, path, Boolean.class, new Function<String, Boolean>() {
            @Override
            public Boolean apply(final String string) {
                // Any other text, including "f", "true" or null, reads back as false.
                return "t".equals(string);
            }
        }, new Function<Boolean, String>() {
            @Override
            public String apply(final Boolean val) {
                // Unboxing here means a null Boolean throws NullPointerException.
                return val ? "t" : "f";
            }
        });
    }
}
