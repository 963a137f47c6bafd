// Stand-in for the host log-in service, over the in-memory host users.
package com.atlassian.jira.bc.security.login;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.user.ApplicationUser;

public class LoginService
{
    /** Checks the password kept for the user; on success the user becomes the logged-in user. */
    public LoginResult authenticate(final User user, final String password)
    {
        final ApplicationUser stored = user == null ? null : InMemoryHost.get().user(user.getName());
        if (stored == null || !stored.checkPassword(password))
        {
            return new LoginResult(LoginReason.AUTHENTICATED_FAILED);
        }
        if (!stored.isActive())
        {
            return new LoginResult(LoginReason.AUTHENTICATION_DENIED);
        }
        InMemoryHost.get().loggedInUser = stored;
        return new LoginResult(LoginReason.OK);
    }
}
