/*
 * Serializable copy of an issue data source's id, type and value, with each field marked @Expose
 * for Gson. Instances are built from domain IssueDataSource objects in two ways: in bulk through
 * TO_GSON_ISSUE_SOURCE, as the endpoint does with Lists.transform, or one at a time through
 * create. The private no-argument constructor lets Gson instantiate the class when reading JSON.
 */
package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.issuesource.data.IssueDataSource;
import com.atlassian.jpo.issuesource.data.IssueDataSourceType;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.gson.annotations.Expose;

/**
 * Issue source POJO for Gson serialization
 */
public class GsonIssueDataSource implements JpoRestEntity
{
    /**
     * Shared stateless Guava Function that copies id, type and value into a new instance; a null
     * input would throw NullPointerException.
     */
    public static final Function<IssueDataSource, GsonIssueDataSource> TO_GSON_ISSUE_SOURCE = new Function<IssueDataSource, GsonIssueDataSource>()
    {
        @Override
        public GsonIssueDataSource apply(final IssueDataSource issueDataSource)
        {
            return new GsonIssueDataSource(issueDataSource.getId(), issueDataSource.getType(), issueDataSource.getValue());
        }
    };

    @Expose
    private long id;
    @Expose
    private IssueDataSourceType type;
    @Expose
    private String value;

    /**
     * Used by Gson for instantiation
     */
    @Deprecated
    private GsonIssueDataSource()
    {
    }

    public GsonIssueDataSource(final long id, final IssueDataSourceType type, final String value)
    {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public long getId()
    {
        return id;
    }

    public IssueDataSourceType getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * An absent input yields Optional.absent() rather than null; a present one is unwrapped with
     * get() for each field.
     */
    public static Optional<GsonIssueDataSource> create(Optional<IssueDataSource> dataSource)
    {
        if (dataSource.isPresent())
        {
            return Optional.of(new GsonIssueDataSource(dataSource.get().getId(), dataSource.get().getType(), dataSource.get().getValue()));
        }
        return Optional.absent();
    }
}
