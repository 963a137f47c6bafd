/*
 * Types exposing a long id, with a shared constant NULLVALUE of -1.
 */
package com.atlassian.jpo.common;

public interface Identifiable
{
    public static final long NULLVALUE = -1;

    public long getId();
}
