package com.atlassian.jpo.env.test.utils.tools;

/**
 * The issue types test helpers create, found in a project by their name.
 */
public enum IssueType
{
    TASK("Task"),
    SUBTASK("Sub-task");

    private final String name;

    IssueType(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
