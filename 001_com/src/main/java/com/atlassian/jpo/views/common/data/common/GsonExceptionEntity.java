/*
 * Wraps a GsonException so that a failed data lookup is still written as JSON, under an exception
 * field.
 */
package com.atlassian.jpo.views.common.data.common;

import com.atlassian.jpo.rest.provider.exceptions.GsonException;
import com.google.gson.annotations.Expose;

public class GsonExceptionEntity {
    @Expose
    private final GsonException exception;

    public GsonExceptionEntity(GsonException exception) {
        this.exception = exception;
    }
}
