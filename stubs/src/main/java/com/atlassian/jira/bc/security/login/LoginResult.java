// Stand-in for the host outcome of a log-in attempt.
package com.atlassian.jira.bc.security.login;

public class LoginResult
{
    private final LoginReason reason;

    public LoginResult(final LoginReason reason)
    {
        this.reason = reason;
    }
}
