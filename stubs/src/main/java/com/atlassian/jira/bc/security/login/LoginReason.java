// Stand-in for the host reasons a log-in attempt ends.
package com.atlassian.jira.bc.security.login;

public enum LoginReason
{
    OK, AUTHENTICATED_FAILED, AUTHENTICATION_DENIED
}
