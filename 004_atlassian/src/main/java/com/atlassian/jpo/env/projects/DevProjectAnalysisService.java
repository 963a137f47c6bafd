/*
 * A Spring bean keyed by its class name that maps any collection of issue sources to a present but
 * empty set of project ids. It never reads the sources or throws either declared exception.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jpo.env.jql.IssueSourceTranslationException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.stereotype.Component;

@Component(DevProjectAnalysisService.KEY)
public class DevProjectAnalysisService implements EnvironmentProjectAnalysisService
{
    public static final String KEY = "com.atlassian.jpo.env.projects.DevProjectAnalysisService";

    @Override
    public Optional<Set<Long>> getProjectIdsForIssueSources(Iterable<? extends IssueSourceDescription> issueSources) throws EnvironmentServiceException, IssueSourceTranslationException
    {
        // The result is present and empty rather than absent, and a new mutable set is returned
        // per call.
        return Optional.<Set<Long>>of(Sets.<Long>newHashSet());
    }
}
