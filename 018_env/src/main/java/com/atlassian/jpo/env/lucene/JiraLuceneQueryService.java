package com.atlassian.jpo.env.lucene;

import com.atlassian.jpo.jira.api.lucene.JiraLuceneQueryUtilitiesProxy;
import com.google.common.base.Optional;

import org.apache.lucene.search.Filter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class JiraLuceneQueryService implements EnvironmentLuceneQueryService
{
    private final JiraLuceneQueryUtilitiesProxy jiraLuceneQueryUtilitiesProxy;

    @Autowired
    JiraLuceneQueryService(JiraLuceneQueryUtilitiesProxy jiraLuceneQueryUtilitiesProxy)
    {
        this.jiraLuceneQueryUtilitiesProxy = jiraLuceneQueryUtilitiesProxy;
    }

    /**
     * Always present. Optional.of throws NullPointerException if the proxy gives no filter. The
     * filter is for the current user.
     */
    @Override
    public Optional<Filter> getProjectPermissionFilter()
    {
        return Optional.of(jiraLuceneQueryUtilitiesProxy.get().getProjectPermissionFilterForCurrentUser());
    }
}
