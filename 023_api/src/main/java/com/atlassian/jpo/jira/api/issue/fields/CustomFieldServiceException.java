/*
 * Package-private constructors let only same-package code throw it; the first joins error messages
 * with ";", so "Create failed" with [x, y] reads "Create failed [x;y]".
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.util.ErrorCollection;
import com.google.common.base.Joiner;

public class CustomFieldServiceException extends Exception {
    CustomFieldServiceException(String message, ErrorCollection errorCollection) {
        super(String.format("%s [%s]", message, Joiner.on(";").join(errorCollection.getErrorMessages())));
    }

    CustomFieldServiceException(Exception e) {
        super(e);
    }
}
