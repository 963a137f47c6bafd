package com.atlassian.jpo.rest.provider;

/**
 * Marks the plug-in's request and response bodies, so the plug-in's Gson provider reads and writes them.
 */
public interface JpoRestEntity extends GsonEntity
{
}
