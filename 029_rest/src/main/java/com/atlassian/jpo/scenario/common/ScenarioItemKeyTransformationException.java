package com.atlassian.jpo.scenario.common;

import com.atlassian.jpo.common.validation.DataValidationException;

/**
 * An item key that names neither a host item nor an item of the plan.
 */
public class ScenarioItemKeyTransformationException extends DataValidationException
{
    public ScenarioItemKeyTransformationException(final String message)
    {
        super(message);
    }
}
