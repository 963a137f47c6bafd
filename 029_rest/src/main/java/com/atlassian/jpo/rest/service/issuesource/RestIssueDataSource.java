package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.issuesource.data.DefaultIssueDataSource;
import com.atlassian.jpo.issuesource.data.DefaultIssueDataSourceDescription;
import com.atlassian.jpo.issuesource.data.IssueDataSource;
import com.atlassian.jpo.issuesource.data.IssueDataSourceDescription;
import com.atlassian.jpo.issuesource.data.IssueDataSourceType;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class RestIssueDataSource implements JpoRestEntity
{
    /**
     * The id is a boxed Long so it can stay null. Only the three-argument constructor sets it.
     */
    @Expose
    protected Long id;

    @Expose
    protected IssueDataSourceType type;

    @Expose
    protected String value;

    /**
     * Instantiate a new issue data source appropriate for conversion to Json.
     *
     * @throws DataValidationException iff validation fails
     */
    public RestIssueDataSource(long id, IssueDataSourceType type, String value) throws DataValidationException
    {
        this.id = id;
        this.type = Validation.notNull(type);
        this.value = Validation.notNull(value);
    }


    /**
     * Instantiate a new issue data source appropriate for conversion to Json.
     *
     * @throws DataValidationException iff validation fails
     */
    public RestIssueDataSource(IssueDataSourceType type, String value) throws DataValidationException
    {
        // The id is left null here, so toIssueDataSource passes null as the id.
        this.type = Validation.notNull(type);
        this.value = Validation.notNull(value);
    }

    /**
     * Convert this bean to an issue data source description.
     *
     * @return an issue data source description
     *
     * @throws com.atlassian.jpo.common.DataValidationException iff validation fails
     */
    public IssueDataSourceDescription toIssueDataSourceDescription() throws DataValidationException
    {
        // The description takes value before type, the reverse of this class's constructor order.
        return new DefaultIssueDataSourceDescription(value, type);
    }

    /**
     * Convert this bean to an issue data source.
     *
     * @return an issue data source
     *
     * @throws com.atlassian.jpo.common.DataValidationException iff validation fails
     */
    public IssueDataSource toIssueDataSource() throws DataValidationException
    {
        // The id is passed as is and may be null when the two-argument constructor was used.
        return DefaultIssueDataSource.create(id, value, type);
    }

    /**
     * Convert a list of issue data source beans to issue data source descriptions.
     *
     * @param input a list of issue data source beans; may not be null
     *
     * @return a new list of issue data source descriptions
     * @throws com.atlassian.jpo.common.DataValidationException iff validation fails
     */
    public static List<IssueDataSourceDescription> toIssueDataSourceDescriptions(final List<RestIssueDataSource> input) throws DataValidationException
    {
        // A null list is rejected here, before input.size() is read.
        Validation.notNull(input);
        final List<IssueDataSourceDescription> retVal = Lists.newArrayListWithCapacity(input.size());
        // The first source that fails conversion ends the call and no partial list is returned. A
        // null element throws NullPointerException. The output keeps the input order.
        for (RestIssueDataSource source : input)
        {
            retVal.add(source.toIssueDataSourceDescription());
        }

        return retVal;
    }

    /**
     * Convert a list of issue data source beans to issue data sources.
     *
     * @param input a list of issue data source beans; may not be null
     *
     * @return a new list of issue data sources
     * @throws com.atlassian.jpo.common.DataValidationException iff validation fails
     */
    public static List<IssueDataSource> toIssueDataSources(final List<RestIssueDataSource> input) throws DataValidationException
    {
        // A null list is rejected here, before input.size() is read.
        Validation.notNull(input);
        final List<IssueDataSource> retVal = Lists.newArrayListWithCapacity(input.size());
        // As above, one failing or null element ends the whole conversion, and the output order
        // follows the input.
        for (RestIssueDataSource source : input)
        {
            retVal.add(source.toIssueDataSource());
        }

        return retVal;
    }
}
