/*
 * Turns long-running task providers into message-queue runners. register adds a runner under the
 * provider's key. When a message arrives for that key, the runner acknowledges it, asks the
 * provider for a task built from the message payload, and runs that task. The task gets a
 * heartbeat callback that does nothing. Any exception is logged rather than passed back to the
 * queue.
 */
package com.atlassian.jpo.jira.api.threading;

import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.messagequeue.MessageRunnerKey;
import com.atlassian.messagequeue.registry.MessageContext;
import com.atlassian.messagequeue.registry.MessageRunner;
import com.atlassian.messagequeue.registry.MessageRunnerRegistryService;
import com.atlassian.pocketknife.api.logging.Log;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.threading.LongRunningExecutorRegistryBridgeVertigo")
@SupportedVersions(all = true)
class LongRunningExecutorRegistryBridgeVertigo implements LongRunningExecutorRegistryBridge
{
    private static final Log LOGGER = Log.with(LongRunningExecutorRegistryBridgeVertigo.class);
    private final MessageRunnerRegistryService messageRunnerRegistryService;

    @Autowired
    public LongRunningExecutorRegistryBridgeVertigo(final MessageRunnerRegistryService messageRunnerRegistryService)
    {
        this.messageRunnerRegistryService = messageRunnerRegistryService;
    }

    @Override
    public void register(final LongRunningTaskProvider longRunningTaskProvider)
    {
        LOGGER.debug("Registering longRunningTaskProvider '%s' in BridgeVertigo.", longRunningTaskProvider.getKey());
        // The runner key is built from the provider key, so messages queued under the same key (as
        // the execute bridge does) reach this provider.
        messageRunnerRegistryService.registerMessageRunner(MessageRunnerKey.of(longRunningTaskProvider.getKey()), new MessageRunner()
        {
            @Override
            public void processMessage(final MessageContext messageContext)
            {
                // A message without a payload gives the provider null.
                final String payload = messageContext.getPayload().orElse(null);
                // Acknowledging before building or running the task means the message stays
                // acknowledged even when the task throws.
                messageContext.acknowledge();
                try
                {
                    final LongRunningTask longRunningTask = longRunningTaskProvider.getLongRunningTask(payload);
                    longRunningTask.run(new LongRunningTaskCallback()
                    {
                        @Override
                        public void heartbeat()
                        {
                            //do nothing
                        }
                    });
                }
                catch (Exception e)
                {
                    // Failures from both getLongRunningTask and run end here, so processMessage
                    // always returns normally.
                    LOGGER.errorDebug(e, "Async message '%s' could not be processed.", payload);
                }
            }
        });
    }
}
