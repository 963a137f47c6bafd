/*
 * A Spring bean keyed by its class name that hands out a new DevMessagingService for every
 * registration request.
 */
package com.atlassian.jpo.env.messaging;

import org.springframework.stereotype.Component;

@Component(DevMessagingServiceRegistrar.KEY)
public class DevMessagingServiceRegistrar implements EnvironmentMessagingServiceRegistrar
{
    public static final String KEY = "com.atlassian.jpo.env.messaging.DevMessagingServiceRegistrar";

    @Override
    public <T> EnvironmentMessagingService<T> register(final String channel, EnvironmentMessageTranslator<T> translator)
    {
        // The channel and translator are ignored, and each call returns a fresh instance.
        // Listeners registered on one returned service therefore never see messages sent through
        // another, even for the same channel.
        return new DevMessagingService<T>();
    }
}
