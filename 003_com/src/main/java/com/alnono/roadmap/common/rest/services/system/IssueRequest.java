/*
 * Value object describing an issue query: the query text, a set of links to exclude, a result
 * limit, whether epic fetching is on and an estimation method. Instances come only from the two
 * static factories, since the constructor is private. create gives plain defaults.
 * createFromRestImportRequest maps the fields of a REST import request and may load the excluded
 * links from persistence.
 */
package com.alnono.roadmap.common.rest.services.system;

import com.google.common.base.Objects;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;
import com.alnono.roadmap.common.rest.services.system.entities.RestImportRequest;

import java.sql.SQLException;
import java.util.Set;

import javax.annotation.concurrent.Immutable;

@Immutable
public class IssueRequest implements IIssueRequest
{
    /**
     * Result limit used by create and whenever the import request gives no maxResults.
     */
    private static final long DEFAULT_LIMIT = 100L;

    private final String query;
    private final Set<String> excludedLinks;
    private final long resultsLimit;
    private boolean epicFetchEnabled;
    private final EstimationMethod estimationMethod;

    private IssueRequest(String query, Set<String> excludedLinks, long resultsLimit, boolean epicFetchEnabled, EstimationMethod estimationMethod)
    {
        this.query = query;
        this.excludedLinks = excludedLinks;
        this.resultsLimit = resultsLimit;
        this.epicFetchEnabled = epicFetchEnabled;
        this.estimationMethod = estimationMethod;
    }

    /**
     * Starts with an empty excluded set, the limit of 100 and epic fetching off.
     */
    public static IssueRequest create(String query, IIssueRequest.EstimationMethod estimationMethod)
    {
        return new IssueRequest(query, Sets.<String>newHashSet(), DEFAULT_LIMIT, false, estimationMethod);
    }

    public static IssueRequest createFromRestImportRequest(RestImportRequest request, PortfolioExtensionLinkPersistence extensionLinkEntityPersistence) throws SQLException
    {
        String queryString = request.getQuery();
        // A null maxResults falls back to 100, while a value such as 250 is used as given.
        long limit = Objects.firstNonNull(request.getMaxResults(), DEFAULT_LIMIT);
        boolean epicFetch = request.isEpicFetchEnabled();
        EstimationMethod estimationMethod = null;
        // Three outcomes: "storypoints" with loadStoryPoints TRUE gives STORY_POINTS;
        // "storypoints" with loadStoryPoints false or null leaves the method null; any other
        // value, including null, gives ESTIMATES.
        if ("storypoints".equals(request.getEstimationMethod()))
        {
            if (Boolean.TRUE.equals(request.isLoadStoryPoints()))
            {
                estimationMethod = EstimationMethod.STORY_POINTS;
            }
        }
        else
        {
            estimationMethod = EstimationMethod.ESTIMATES;
        }
        Set<String> excluded = getExcludedLinks(request, extensionLinkEntityPersistence);
        return new IssueRequest(queryString, excluded, limit, epicFetch, estimationMethod);
    }

    @Override
    public String getQuery()
    {
        return query;
    }

    @Override
    public Set<String> getExcludedLinks()
    {
        return excludedLinks;
    }

    @Override
    public long getResultsLimit()
    {
        return resultsLimit;
    }

    @Override
    public boolean isEpicFetchEnabled()
    {
        return epicFetchEnabled;
    }

    @Override
    public EstimationMethod getEstimationMethod()
    {
        return estimationMethod;
    }

    /**
     * Only an explicit TRUE for excludeLinked loads the plan's links, so null counts as false and
     * a new empty set is returned. An SQLException from the lookup propagates to the factory's
     * caller.
     */
    private static Set<String> getExcludedLinks(RestImportRequest request, PortfolioExtensionLinkPersistence extensionLinkEntityPersistence) throws SQLException
    {
        if (Boolean.TRUE.equals(request.isExcludeLinked()))
        {
            return extensionLinkEntityPersistence.getLinksForPlan(request.getPlanId());
        }
        else
        {
            return Sets.newHashSet();
        }
    }

}
