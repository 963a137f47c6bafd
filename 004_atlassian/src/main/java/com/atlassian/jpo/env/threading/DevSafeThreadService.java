package com.atlassian.jpo.env.threading;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component( value = "com.atlassian.jpo.env.threading.DevSafeThreadService")
public class DevSafeThreadService implements EnvironmentSafeThreadService
{
    private final static Logger LOGGER = LogManager.getLogger(DevSafeThreadService.class);

    @Override
    public void execute(final ExecutorService executorService, final Runnable runnable)
    {
        // The Future from submit is dropped, so exceptions thrown by the runnable do not reach the
        // caller; they are logged on the pool thread.
        executorService.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    runnable.run();
                }
                catch (final RuntimeException e)
                {
                    LOGGER.error("Task failed on executor thread", e);
                    throw e;
                }
            }
        });
    }
}
