/*
 * Base JSON shape of an issue source: an optional id plus a type and a value. It converts itself
 * into domain objects, either a description without an id or a full IssueSource. The static
 * helpers do the same for whole lists, turning a list of request bodies into domain input.
 * CreateIssueSourceRestRequest builds on this class through the constructor that takes no id.
 */
package com.atlassian.jpo.rest.service.issuesource;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.Validation;
import com.atlassian.jpo.issuesource.data.DefaultIssueSource;
import com.atlassian.jpo.issuesource.data.DefaultIssueSourceDescription;
import com.atlassian.jpo.issuesource.data.IssueSource;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.issuesource.data.IssueSourceType;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class RestIssueSource implements JpoRestEntity
{
    /**
     * Boxed so that it can stay null when the two-argument constructor is used.
     */
    @Expose
    protected Long id;

    @Expose
    protected IssueSourceType type;

    @Expose
    protected String value;

    public RestIssueSource(final long id, final IssueSourceType type, final String value) throws DataValidationException
    {
        this.id = id;
        this.type = Validation.notNull(type);
        this.value = Validation.notNull(value);

    }

    public RestIssueSource(final IssueSourceType type, final String value) throws DataValidationException
    {
        this.type = Validation.notNull(type);
        this.value = Validation.notNull(value);
    }

    public IssueSourceDescription toIssueSourceDescription() throws DataValidationException
    {
        return new DefaultIssueSourceDescription(value, type);
    }

    /**
     * Passes id exactly as held, so a source built without an id hands null to
     * DefaultIssueSource.create.
     */
    public IssueSource toIssueSource() throws DataValidationException
    {
        return DefaultIssueSource.create(id, value, type);
    }

    /**
     * Checks input before reading its size, then converts each element in order. Three sources
     * give a three-element list, and an empty input gives an empty list. An exception from any
     * element ends the loop, and no list is returned.
     */
    public static List<IssueSourceDescription> toIssueSourceDescriptions(final List<RestIssueSource> input) throws DataValidationException
    {
        Validation.notNull(input);

        List<IssueSourceDescription> retVal = Lists.newArrayListWithCapacity(input.size());
        for (final RestIssueSource source : input)
        {
            retVal.add(source.toIssueSourceDescription());
        }
        return retVal;
    }

    public static List<IssueSource> toIssueSources(final List<RestIssueSource> input) throws DataValidationException
    {
        Validation.notNull(input);

        List<IssueSource> retVal = Lists.newArrayListWithCapacity(input.size());
        for (final RestIssueSource source : input)
        {
            retVal.add(source.toIssueSource());
        }
        return retVal;
    }
}
