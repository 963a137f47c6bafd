// Stand-in for the cloud host message queue registry: runners by key, shared by the whole stand-in host.
package com.atlassian.messagequeue.registry;

import com.atlassian.messagequeue.MessageRunnerKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageRunnerRegistryService
{
    private static final Map<MessageRunnerKey, MessageRunner> RUNNERS = new ConcurrentHashMap<MessageRunnerKey, MessageRunner>();

    public void registerMessageRunner(final MessageRunnerKey key, final MessageRunner runner)
    {
        RUNNERS.put(key, runner);
    }

    public static MessageRunner runner(final MessageRunnerKey key)
    {
        return RUNNERS.get(key);
    }
}
