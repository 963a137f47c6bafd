package com.atlassian.jpo.agile.api;

import com.atlassian.jpo.apis.plugins.PluginNotAvailableException;

/**
 * Thrown when the Agile plugin cannot be reached: not installed, disabled, below the minimum
 * version, or failing while one of its services is called.
 */
public class AgileNotAvailableException extends PluginNotAvailableException
{
    public AgileNotAvailableException(Exception e)
    {
        super(e);
    }
}
