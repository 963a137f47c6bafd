/*
 * Declares how issue sources resolve to the host projects they name, either as full DeepProject
 * values or as bare project ids.
 */
package com.atlassian.jpo.issuesource.context;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.issuesource.lucene.IssueSourceTranslationException;
import com.atlassian.jpo.project.data.DeepProject;

import java.util.List;

/**
 * The host projects that issue sources take their issues from.
 */
public interface IssueSourceContextService
{
    /**
     * Besides source and host failures, this can fail reading stored data, hence
     * PersistenceException.
     */
    List<DeepProject> getProjectInfosForIssueSources(List<IssueSourceDescription> issueSources)
            throws IssueSourceTranslationException, EnvironmentServiceException, PersistenceException;

    /**
     * Accepts any Iterable of descriptions, so lists of stored IssueSource values can be passed
     * directly.
     */
    List<Long> getProjectIds(Iterable<? extends IssueSourceDescription> issueSources) throws IssueSourceTranslationException;
}
