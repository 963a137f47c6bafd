/*
 * Checked exception carrying an error key string and an optional cause; GsonDefinedError.from
 * turns the key, plus the serialized cause when present, into the JSON body.
 */
package com.atlassian.jpo.rest.provider.exceptions;

/**
 * Base class for all Exceptions that result in an error response with
 * the json structure
 * <pre><code>
 * {
 *     "error": "some-error-key",
 *     "exception": null // or the serialized cause
 * }
 * </code></pre>
 *
 *
 */
public class DefinedErrorException extends Exception
{
    //---------------------------------------------------------------------------------------------------------------------------------------------

    private final String definedError;

    //---------------------------------------------------------------------------------------------------------------------------------------------

    public DefinedErrorException(final DefinedError error, final Throwable cause)
    {
        this(error.getString(), cause);
    }

    public DefinedErrorException(final String definedError, final Throwable cause)
    {
        // Throwable(cause) also sets the message to cause.toString(), or to null when cause is
        // null.
        super(cause);
        this.definedError = definedError;
    }

    public DefinedErrorException(final String definedError)
    {
        // No cause is set here, so getCause returns null and the error body carries a null
        // exception.
        this.definedError = definedError;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------

    public String getDefinedError()
    {
        return definedError;
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------
}
