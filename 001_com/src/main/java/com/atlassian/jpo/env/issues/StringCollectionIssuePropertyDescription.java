/*
 * Describes a property whose elements are plain strings: the element class is String and the
 * conversion function returns its input unchanged.
 */
package com.atlassian.jpo.env.issues;

import com.google.common.base.Function;

public class StringCollectionIssuePropertyDescription extends CollectionIssuePropertyDescription<String> {
    StringCollectionIssuePropertyDescription(String key, String path) {
        super(key, path, String.class, new Function<String, String>() {
            @Override
            public String apply(String string) {
                return string;
            }
        });
    }
}
