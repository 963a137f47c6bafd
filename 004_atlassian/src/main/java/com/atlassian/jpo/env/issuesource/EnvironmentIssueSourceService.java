/*
 * Reports whether the issue source described by an IssueSourceDescription has been deleted.
 */
package com.atlassian.jpo.env.issuesource;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;

public interface EnvironmentIssueSourceService
{
    boolean isIssueSourceDeleted(IssueSourceDescription issueSourceDescription) throws EnvironmentServiceException;
}
