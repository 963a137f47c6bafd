/*
 * Receives each message of type T together with the id of its sender.
 */
package com.atlassian.jpo.env.messaging;

public interface EnvironmentMessageConsumer<T>
{
    void receive(T message, String senderId) throws Exception;
}
