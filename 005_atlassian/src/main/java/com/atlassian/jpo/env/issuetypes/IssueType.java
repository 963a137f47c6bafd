package com.atlassian.jpo.env.issuetypes;

/**
 * Wraps all relevant issue type information.
 */
public interface IssueType {

    /**
     * Get the identifier.
     */
    String getId();

    /**
     * Get the name.
     */
    String getName();

    /**
     * Get the url of the icon.
     */
    String getIconUrl();

    /**
     * Get if the underlying issue type is a sub-task.
     */
    boolean isSubTask();
}
