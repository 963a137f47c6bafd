package com.atlassian.rm.common.rest.context;

/**
 * The HTTP request a REST call is handled in, as handed to permission handlers.
 */
public interface RmHttpContext
{
}
