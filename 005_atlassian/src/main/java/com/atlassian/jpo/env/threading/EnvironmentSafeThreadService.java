/*
 * Contract for handing a command to a caller-supplied executor to run.
 */
package com.atlassian.jpo.env.threading;

import java.util.concurrent.ExecutorService;

public interface EnvironmentSafeThreadService
{
    void execute( ExecutorService executor, Runnable command );
}
