// Stand-in for one message of the cloud host message queue.
package com.atlassian.messagequeue;

import java.util.Optional;

public final class Message
{
    private final MessageRunnerKey runnerKey;
    private final String payload;

    private Message(final MessageRunnerKey runnerKey, final String payload)
    {
        this.runnerKey = runnerKey;
        this.payload = payload;
    }

    public static Message create(final MessageRunnerKey runnerKey, final String payload)
    {
        return new Message(runnerKey, payload);
    }

    public MessageRunnerKey getRunnerKey()
    {
        return runnerKey;
    }

    public Optional<String> getPayload()
    {
        return Optional.ofNullable(payload);
    }
}
