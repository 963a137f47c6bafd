/*
 * Delivers each message in process to every consumer registered on this one instance, tagging each
 * delivery with a fixed sender string. Instances come only from DevMessagingServiceRegistrar,
 * since the constructor is package-private.
 */
package com.atlassian.jpo.env.messaging;

import com.google.common.collect.Lists;

import java.util.List;

public class DevMessagingService<T> implements EnvironmentMessagingService<T>
{
    /**
     * A list rather than a set, so a listener registered twice receives every message twice.
     */
    private final List<EnvironmentMessageConsumer<T>> listeners = Lists.newArrayList();

    DevMessagingService()
    {

    }

    @Override
    public void registerListener(final EnvironmentMessageConsumer<T> listener)
    {
        listeners.add(listener);
    }

    @Override
    public void message(final T message) throws Exception
    {
        // Delivery is synchronous and follows registration order. If one consumer throws, the loop
        // stops, later consumers miss the message, and the exception reaches the caller.
        for (EnvironmentMessageConsumer<T> consumer : listeners)
        {
            consumer.receive(message, "DEV_SERVER_SINGLE_NODE");
        }
    }
}
