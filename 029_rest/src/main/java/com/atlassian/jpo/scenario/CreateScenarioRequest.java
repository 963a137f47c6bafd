/*
 * Holds the plan id for creating a plan's scenario; create passes the boxed id through
 * Validation.notNull before it is unboxed into the primitive field.
 */
package com.atlassian.jpo.scenario;

import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.common.validation.DataValidationException;

public class CreateScenarioRequest
{
    private final long planId;

    private CreateScenarioRequest(final long planId)
    {
        this.planId = planId;
    }

    public static CreateScenarioRequest create(final Long planId) throws DataValidationException
    {
        return new CreateScenarioRequest(Validation.notNull(planId));
    }

    public long getPlanId()
    {
        return planId;
    }
}
