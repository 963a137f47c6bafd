// Stand-in for the host service call context.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;

public interface JiraServiceContext
{
    ApplicationUser getLoggedInApplicationUser();

    ErrorCollection getErrorCollection();
}
