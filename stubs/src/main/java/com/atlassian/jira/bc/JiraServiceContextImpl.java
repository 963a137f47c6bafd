// Stand-in for the host service call context.
package com.atlassian.jira.bc;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

public class JiraServiceContextImpl implements JiraServiceContext
{
    private final ApplicationUser user;
    private final ErrorCollection errorCollection = new SimpleErrorCollection();

    public JiraServiceContextImpl(final ApplicationUser user)
    {
        this.user = user;
    }

    @Override
    public ApplicationUser getLoggedInApplicationUser()
    {
        return user;
    }

    @Override
    public ErrorCollection getErrorCollection()
    {
        return errorCollection;
    }
}
