package com.atlassian.jpo.env.threading;

import java.util.concurrent.ExecutorService;

import org.springframework.stereotype.Component;

@Component( value = "com.atlassian.jpo.env.threading.DevSafeThreadService")
public class DevSafeThreadService implements EnvironmentSafeThreadService
{
    @Override
    public void execute(final ExecutorService executorService, final Runnable runnable)
    {
        // The Future from submit is dropped, so exceptions thrown by the runnable are never
        // surfaced here.
        executorService.submit(runnable);
    }
}
