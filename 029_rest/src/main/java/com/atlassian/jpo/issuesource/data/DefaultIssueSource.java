package com.atlassian.jpo.issuesource.data;

import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.gson.annotations.Expose;

/**
 * A stored issue source; written as it is in REST answers.
 */
public class DefaultIssueSource extends DefaultIssueSourceDescription implements IssueSource
{
    @Expose
    private final long id;

    private DefaultIssueSource(final long id, final String value, final IssueSourceType type)
    {
        super(value, type);
        this.id = id;
    }

    /**
     * The id must be given: a source without one is not stored yet.
     */
    public static IssueSource create(final Long id, final String value, final IssueSourceType type) throws DataValidationException
    {
        return new DefaultIssueSource(Validation.notNull(id), Validation.notNull(value), Validation.notNull(type));
    }

    @Override
    public long getId()
    {
        return id;
    }
}
