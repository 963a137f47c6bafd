/*
 * Implements issue data sources on top of IssueSourceService. Creation converts the data source
 * type and rebuilds the request as an issue source request. Reads convert each issue source that
 * is found with DefaultIssueDataSource.from. Deletion passes the request straight through, so a
 * data source id and its issue source id are the same number.
 */
package com.atlassian.jpo.issuesource;

import com.atlassian.jpo.common.DataValidationException;
import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.issuesource.data.DefaultIssueDataSource;
import com.atlassian.jpo.issuesource.data.IssueDataSource;
import com.atlassian.jpo.issuesource.data.IssueSource;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Issue data sources kept as the plan's issue sources of the same type and value.
 */
@Component ("com.atlassian.jpo.issuesource.DefaultIssueDataSourceService")
public class DefaultIssueDataSourceService implements IssueDataSourceService
{
    private final IssueSourceService issueSources;

    @Autowired
    public DefaultIssueDataSourceService(final IssueSourceService issueSources)
    {
        this.issueSources = issueSources;
    }

    @Override
    public long create(final CreateIssueDataSourceRequest request) throws com.atlassian.jpo.common.validation.DataValidationException, PersistenceException
    {
        // createRequest runs the null checks again on the converted type and value; the returned
        // long comes from the issue source service unchanged.
        return issueSources.create(CreateIssueSourceRequest.createRequest(request.getType().toIssueSourceType(),
                request.getValue(), request.getPlanId()));
    }

    @Override
    public Optional<IssueDataSource> tryGet(final EntityRequest request) throws DataValidationException, PersistenceException
    {
        // An absent issue source stays absent; only a present one is converted.
        final Optional<IssueSource> source = issueSources.tryGet(request);
        return source.isPresent() ? Optional.of(DefaultIssueDataSource.from(source.get())) : Optional.<IssueDataSource>absent();
    }

    @Override
    public List<IssueDataSource> tryGetForIds(final List<Long> ids) throws DataValidationException, PersistenceException
    {
        final List<IssueDataSource> sources = Lists.newArrayList();
        // Order and omitted ids follow the issue source service's result, since each source is
        // converted one by one in its order.
        for (IssueSource source : issueSources.tryGetForIds(ids))
        {
            sources.add(DefaultIssueDataSource.from(source));
        }
        return sources;
    }

    @Override
    public boolean delete(final EntityRequest request) throws PersistenceException
    {
        // The boolean comes straight from the issue source service.
        return issueSources.delete(request);
    }
}
