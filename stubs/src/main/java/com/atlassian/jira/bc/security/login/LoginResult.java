// Stand-in for the host outcome of a log-in attempt.
package com.atlassian.jira.bc.security.login;

public class LoginResult
{
    private final LoginReason reason;
    private final String userName;

    public LoginResult(final LoginReason reason, final String userName)
    {
        this.reason = reason;
        this.userName = userName;
    }

    public LoginReason getReason()
    {
        return reason;
    }

    public String getUserName()
    {
        return userName;
    }

    public boolean isOK()
    {
        return reason == LoginReason.OK;
    }
}
