// Stand-in for the host issue priority manager (the stand-in host's issues carry no priority).
package com.atlassian.jira.config;

public class PriorityManager
{
}
