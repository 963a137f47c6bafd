// Stand-in for the host issue link direction.
package com.atlassian.jira.issue.link;

public enum Direction
{
    IN, OUT
}
