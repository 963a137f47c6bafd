package com.atlassian.jpo.agile.api.service;

/**
 * Work done with a service that a bundle service accessor hands out for the length of the call.
 */
public interface ServiceCallback<TService, TResult>
{
    TResult perform(TService service) throws Exception;
}
