package com.atlassian.jpo.issuesource.data;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.common.Validation;

/**
 * A stored issue data source.
 */
public class DefaultIssueDataSource extends DefaultIssueDataSourceDescription implements IssueDataSource
{
    private final long id;

    private DefaultIssueDataSource(final long id, final String value, final IssueDataSourceType type)
    {
        super(value, type);
        this.id = id;
    }

    /**
     * The id must be given: a source without one is not stored yet.
     */
    public static IssueDataSource create(final Long id, final String value, final IssueDataSourceType type) throws DataValidationException
    {
        return new DefaultIssueDataSource(Validation.notNull(id), Validation.notNull(value), Validation.notNull(type));
    }

    /**
     * The stored issue source in this form.
     */
    public static IssueDataSource from(final IssueSource source) throws DataValidationException
    {
        return create(source.getId(), source.getValue(), IssueDataSourceType.valueOf(source.getType().name()));
    }

    @Override
    public long getId()
    {
        return id;
    }
}
