package com.atlassian.jpo.scenario.rank;

import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Items of a plan to move, given by item key, and the item they move next to, if any.
 */
public abstract class RankRequest
{
    private final long planId;
    private final List<String> entities;
    private final Optional<String> anchor;

    RankRequest(final long planId, final List<String> entities, final Optional<String> anchor) throws DataValidationException
    {
        this.planId = planId;
        this.entities = Validation.notNullOrEmpty(entities);
        this.anchor = anchor;
    }

    public long getPlanId()
    {
        return planId;
    }

    public List<String> getEntities()
    {
        return entities;
    }

    public Optional<String> getAnchor()
    {
        return anchor;
    }
}
