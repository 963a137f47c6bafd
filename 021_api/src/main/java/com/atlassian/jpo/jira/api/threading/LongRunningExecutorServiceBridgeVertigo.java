/*
 * Queues long-running work as a message. execute wraps the JSON settings as the payload under a
 * runner key made from the given key, and the runner registered under that key processes it. The
 * component is offered from version 1000.0.0 onward, and only when the AMQ feature is present.
 */
package com.atlassian.jpo.jira.api.threading;

import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;
import com.atlassian.messagequeue.Message;
import com.atlassian.messagequeue.MessageRunnerKey;
import com.atlassian.messagequeue.MessageRunnerService;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.threading.LongRunningExecutorServiceBridgeVertigo")
@SupportedVersions(minInclusive = "1000.0.0")
@RequiredFeatures(value = "com.atlassian.rm.portfolio.vertigo.AMQ")
class LongRunningExecutorServiceBridgeVertigo implements LongRunningExecutorServiceBridge
{
    private final MessageRunnerService messageRunnerService;

    public LongRunningExecutorServiceBridgeVertigo()
    {
        // The service is looked up once, at construction, and reused by every execute call.
        this.messageRunnerService = ComponentAccessor.getComponent(MessageRunnerService.class);
    }

    @Override
    public void execute(final String key, final String jsonSettings) throws Exception
    {
        messageRunnerService.addMessage(
                Message.create(MessageRunnerKey.of(key), jsonSettings)
        );
    }
}
