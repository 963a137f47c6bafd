/*
 * Serializable copy of a Throwable: its class name, message, stack frames and, recursively, its
 * cause. The public from starts an empty visited list. The private overload walks the cause chain
 * depth first, building the innermost GsonException before wrapping it in the outer one.
 */
package com.atlassian.jpo.rest.provider.exceptions;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson Dto for all Exceptions
 *
 *
 */
public class GsonException implements GsonEntity
{

    @Expose
    private String type;

    @Expose
    private String message;

    @Expose
    private List<GsonStackTraceElement> stackTrace;

    // recursion!
    @Expose
    private GsonException cause;

    @SuppressWarnings("unused")
    @Deprecated
    private GsonException()
    {
        // for gson
    }

    public GsonException(final String type, final String message, final List<GsonStackTraceElement> stackTrace, final GsonException cause)
    {
        this.type = type;
        this.message = message;
        this.stackTrace = stackTrace;
        this.cause = cause;
    }

    public String getType()
    {
        return type;
    }

    public String getMessage()
    {
        return message;
    }

    public List<GsonStackTraceElement> getStackTrace()
    {
        return stackTrace;
    }

    public GsonException getCause()
    {
        return cause;
    }

    public static GsonException from(final Throwable template)
    {
        return from(template, Lists.<Throwable>newArrayList());
    }

    private static GsonException from(final Throwable template, final List<Throwable> cycleDetection)
    {
        // Throwable does not override equals, so unless a subclass does, this check is by identity
        // and stops the walk when the chain loops back; for A caused by B caused by A, the result
        // is A with cause B whose cause is null.
        if (cycleDetection.contains(template))
        {
            return null;
        }
        cycleDetection.add(template);

        final GsonException cause = template.getCause() != null ? from(template.getCause(), cycleDetection) : null;
        // getName gives the fully qualified class name; the message may be null.
        GsonException retVal = new GsonException(template.getClass().getName(), template.getMessage(), GsonStackTraceElement.from(template.getStackTrace()), cause);
        return retVal;
    }
}
