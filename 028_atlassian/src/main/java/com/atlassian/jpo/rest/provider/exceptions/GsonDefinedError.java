/*
 * Response body for a DefinedErrorException: the error key string and, when the exception had a
 * cause, that cause's serialized chain. The private no-arg constructor lets Gson create instances
 * when reading. Both fields carry @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still writes them.
 */
package com.atlassian.jpo.rest.provider.exceptions;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.gson.annotations.Expose;

import javax.annotation.Nullable;

/**
 * The gson-dto for the {@link DefinedErrorException}
 *
 *
 */
public class GsonDefinedError implements GsonEntity
{

    //---------------------------------------------------------------------------------------------------------------------------------------------

    @Expose
    private String error;

    /**
     * Null when there is no cause; a Gson that does not serialize nulls leaves this member out of
     * the JSON entirely.
     */
    @Expose
    @Nullable
    private GsonException exception;

    //---------------------------------------------------------------------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    @Deprecated
    private GsonDefinedError()
    {
        // for gson to instantiate easily
    }

    public GsonDefinedError(final DefinedError error, @Nullable final GsonException exception)
    {
        this(error.getString(), exception);
    }

    public GsonDefinedError(final String error, @Nullable final GsonException exception)
    {
        this.error = error;
        this.exception = exception;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------

    public String getError()
    {
        return error;
    }

    @Nullable
    public GsonException getException()
    {
        return exception;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------

    public static GsonDefinedError from(final DefinedErrorException exception)
    {
        // Example: new EntityNotFoundException(e) yields error entity-not-found with e converted
        // to a GsonException chain, while new DefinedErrorException("some-key") has no cause and
        // yields some-key with a null exception.
        if (exception.getCause() != null)
        {
            return new GsonDefinedError(exception.getDefinedError(), GsonException.from(exception.getCause()));
        }
        else
        {
            return new GsonDefinedError(exception.getDefinedError(), null);
        }
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------

}
