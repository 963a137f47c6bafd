/*
 * Implements the long-running executor registry interface and declares no members of its own.
 */
package com.atlassian.jpo.env.threading;

public class DevLongRunningExecutorRegistry implements LongRunningExecutorRegistry {
}
