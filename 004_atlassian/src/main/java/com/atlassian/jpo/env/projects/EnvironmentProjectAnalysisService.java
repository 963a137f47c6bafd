/*
 * Maps issue sources to the ids of the projects they cover. The result is Optional, so callers
 * must handle the absent case, and translating any source can throw
 * IssueSourceTranslationException.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.jql.IssueSourceTranslationException;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;
import com.google.common.base.Optional;

import java.util.Set;

public interface EnvironmentProjectAnalysisService
{
    Optional<Set<Long>> getProjectIdsForIssueSources(Iterable<? extends IssueSourceDescription> issueSources) throws EnvironmentServiceException, IssueSourceTranslationException;
}
