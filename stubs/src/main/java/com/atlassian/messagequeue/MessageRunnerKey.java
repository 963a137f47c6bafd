// Stand-in for the cloud host message queue key of a runner.
package com.atlassian.messagequeue;

public final class MessageRunnerKey
{
    private final String key;

    private MessageRunnerKey(final String key)
    {
        this.key = key;
    }

    public static MessageRunnerKey of(final String key)
    {
        return new MessageRunnerKey(key);
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof MessageRunnerKey && key.equals(((MessageRunnerKey) o).key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public String toString()
    {
        return key;
    }
}
