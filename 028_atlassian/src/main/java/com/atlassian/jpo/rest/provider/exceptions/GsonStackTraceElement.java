/*
 * Gson-friendly copy of one StackTraceElement holding its class name, method name and line number;
 * from converts a whole trace and keeps the frame order.
 */
package com.atlassian.jpo.rest.provider.exceptions;

import com.atlassian.jpo.rest.provider.GsonEntity;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Dto for a {@link StackTraceElement} compatible with GSON
 *
 *
 */
class GsonStackTraceElement implements GsonEntity
{

    @Expose
    private String className;

    @Expose
    private String methodName;

    @Expose
    private Integer line;

    @Deprecated
    @SuppressWarnings("unused")
    private GsonStackTraceElement()
    {
        // for gson
    }

    private GsonStackTraceElement(final StackTraceElement element)
    {
        className = element.getClassName();
        methodName = element.getMethodName();
        // getLineNumber returns a negative number when no line is known, and that value is copied
        // unchanged.
        line = element.getLineNumber();
    }

    /**
     * An empty trace yields an empty list; a null array throws NullPointerException in the loop.
     */
    static List<GsonStackTraceElement> from(final StackTraceElement[] trace)
    {
        List<GsonStackTraceElement> retVal = Lists.newArrayList();
        for (StackTraceElement element : trace)
        {
            retVal.add(new GsonStackTraceElement(element));
        }
        return retVal;
    }

}
