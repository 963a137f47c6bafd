// Stand-in for the cloud host message queue; this stand-in hands each message to its runner on a background thread.
package com.atlassian.messagequeue;

import com.atlassian.messagequeue.registry.MessageContext;
import com.atlassian.messagequeue.registry.MessageRunner;
import com.atlassian.messagequeue.registry.MessageRunnerRegistryService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageRunnerService
{
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void addMessage(final Message message)
    {
        final MessageRunner runner = MessageRunnerRegistryService.runner(message.getRunnerKey());
        if (runner == null)
        {
            throw new IllegalStateException("No message runner is registered for " + message.getRunnerKey());
        }
        executor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                runner.processMessage(new MessageContext(message));
            }
        });
    }
}
