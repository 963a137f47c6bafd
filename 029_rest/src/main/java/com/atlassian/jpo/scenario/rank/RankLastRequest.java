/*
 * A rank request with no anchor that moves the items to the end of the scenario order; RankRequest
 * checks the item list with Validation.notNullOrEmpty.
 */
package com.atlassian.jpo.scenario.rank;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import java.util.List;

public class RankLastRequest extends RankRequest
{
    private RankLastRequest(final long planId, final List<String> entities) throws DataValidationException
    {
        super(planId, entities, Optional.<String>absent());
    }

    public static RankLastRequest createInstance(final long planId, final List<String> entities) throws DataValidationException
    {
        return new RankLastRequest(planId, entities);
    }
}
