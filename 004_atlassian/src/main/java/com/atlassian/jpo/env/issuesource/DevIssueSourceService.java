/*
 * A Spring bean keyed by its class name. It reports every issue source as still existing, whatever
 * description it is given, and it never raises the EnvironmentServiceException its signature
 * declares.
 */
package com.atlassian.jpo.env.issuesource;

import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.rm.jpo.basics.issuesource.IssueSourceDescription;

import org.springframework.stereotype.Component;

@Component(DevIssueSourceService.KEY)
public class DevIssueSourceService implements EnvironmentIssueSourceService
{
    public static final String KEY = "com.atlassian.jpo.env.issuesource.DevIssueSourceService";

    @Override
    public boolean isIssueSourceDeleted(IssueSourceDescription issueSourceDescription) throws EnvironmentServiceException
    {
        // The description is never read, so even a null or unknown source counts as not deleted.
        return false;
    }
}
