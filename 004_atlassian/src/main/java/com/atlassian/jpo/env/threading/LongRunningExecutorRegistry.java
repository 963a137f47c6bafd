/*
 * A marker type that declares no methods of its own.
 */
package com.atlassian.jpo.env.threading;

public interface LongRunningExecutorRegistry
{
}
