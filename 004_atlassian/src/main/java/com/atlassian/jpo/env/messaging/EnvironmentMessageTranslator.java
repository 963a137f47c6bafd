package com.atlassian.jpo.env.messaging;

/**
 * Turns messages of one channel to and from their wire form.
 */
public interface EnvironmentMessageTranslator<T>
{
}
