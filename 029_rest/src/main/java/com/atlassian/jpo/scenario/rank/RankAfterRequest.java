/*
 * A rank request that places the given items right after an anchor item key; the anchor goes
 * through Validation.notNull before it is wrapped, and RankRequest checks the item list with
 * Validation.notNullOrEmpty.
 */
package com.atlassian.jpo.scenario.rank;

import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import java.util.List;

public class RankAfterRequest extends RankRequest
{
    private RankAfterRequest(final long planId, final List<String> entities, final String anchor) throws DataValidationException
    {
        super(planId, entities, Optional.of(Validation.notNull(anchor)));
    }

    public static RankAfterRequest createInstance(final long planId, final List<String> entities, final String anchor)
            throws DataValidationException
    {
        return new RankAfterRequest(planId, entities, anchor);
    }
}
