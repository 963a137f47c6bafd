package com.atlassian.jpo.env.issues;

/**
 * An issue handed to the environment for creation or update.
 */
public interface EnvironmentIssue
{
}
