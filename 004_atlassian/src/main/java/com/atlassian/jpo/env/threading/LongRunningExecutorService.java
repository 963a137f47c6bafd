/*
 * Executes one task, given its id and its data as a string; it may throw any exception.
 */
package com.atlassian.jpo.env.threading;

public interface LongRunningExecutorService
{
    void execute(String taskId, String taskData) throws Exception;
}
