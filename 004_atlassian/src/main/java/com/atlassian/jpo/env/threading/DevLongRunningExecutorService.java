/*
 * Keeps a ten-thread pool for the bean's lifetime. Each execute call submits one empty task to the
 * pool, and the pool is shut down when Spring destroys the bean.
 */
package com.atlassian.jpo.env.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.env.threading.DevLongRunningExecutorService")
public class DevLongRunningExecutorService implements LongRunningExecutorService, DisposableBean
{
    private final ExecutorService executorService;

    public DevLongRunningExecutorService()
    {
        // The pool has ten threads; tasks submitted beyond that wait in an unbounded queue.
        executorService = Executors.newFixedThreadPool(10);
    }

    @Override
    public void destroy()
    {
        // shutdown lets queued tasks finish but refuses new ones, so execute after destroy throws
        // RejectedExecutionException.
        executorService.shutdown();
    }


    @Override
    public void execute(final String taskId, String taskData) throws Exception {
        Runnable longRunningTask = new Runnable() {
            @Override
            public void run() {
                //do nothing
            }
        };
        // taskId and taskData are ignored and the returned Future is dropped, so execute returns
        // at once.
        executorService.submit(longRunningTask);
    }
}
