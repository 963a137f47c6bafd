/*
 * A rank request with no anchor that moves the items to the top of the scenario order; RankRequest
 * checks the item list with Validation.notNullOrEmpty.
 */
package com.atlassian.jpo.scenario.rank;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import java.util.List;

public class RankFirstRequest extends RankRequest
{
    private RankFirstRequest(final long planId, final List<String> entities) throws DataValidationException
    {
        super(planId, entities, Optional.<String>absent());
    }

    public static RankFirstRequest createInstance(final long planId, final List<String> entities) throws DataValidationException
    {
        return new RankFirstRequest(planId, entities);
    }
}
