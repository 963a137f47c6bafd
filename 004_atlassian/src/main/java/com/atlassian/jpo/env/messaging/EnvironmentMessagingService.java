/*
 * Sends messages of type T and registers consumers for this channel.
 */
package com.atlassian.jpo.env.messaging;

public interface EnvironmentMessagingService<T>
{
    void registerListener(EnvironmentMessageConsumer<T> listener);

    void message(T message) throws Exception;
}
