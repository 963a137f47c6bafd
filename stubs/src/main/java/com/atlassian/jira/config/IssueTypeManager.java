// Stand-in for the host issue type manager; the wired tests only receive it, so it has no members.
package com.atlassian.jira.config;

public class IssueTypeManager
{
}
