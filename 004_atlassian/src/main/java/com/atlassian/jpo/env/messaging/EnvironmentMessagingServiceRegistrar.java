/*
 * Creates a typed messaging service for a named channel and its translator.
 */
package com.atlassian.jpo.env.messaging;

public interface EnvironmentMessagingServiceRegistrar
{
    <T> EnvironmentMessagingService<T> register(String channel, EnvironmentMessageTranslator<T> translator);
}
