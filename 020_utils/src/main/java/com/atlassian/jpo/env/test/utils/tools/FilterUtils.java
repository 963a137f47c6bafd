package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.issue.search.SearchRequest;

/**
 * Utility methods to create, share, delete, ... filters via the API
 */
@SuppressWarnings("squid:S1214")
public interface FilterUtils {

    /**
     * Create a new filter with a generated name and empty jql
     *
     * @return a new filter with a generated name and empty jql
     */
    SearchRequest createFilter();

    /**
     * Create a new filter with a generated name and the provided jql
     *
     * @param jql the jql query to use
     * @return a new filter with a generated name and the provided jql
     */
    SearchRequest createFilter(String jql);

    /**
     * Create a new filter with empty jql and the provided name
     *
     * @param name the name of the filter
     * @return a new filter with empty jql and the provided name
     */
    SearchRequest createFilterWithName(String name);

    /**
     * Create a new filter with the provided name and the provided jql
     *
     * @param name the name to use for the filter
     * @param jql  the jql query to use
     * @return a new filter with the provided name and the provided jql
     */
    SearchRequest createFilter(String name, String jql);

    /**
     * Share the provided filter with everybody - thus making it visible to everybody
     *
     * @param filterId the {@code id} of the filter
     */
    void shareFilterGlobally(long filterId);

    /**
     * Delete the provided filter
     *
     * @param filterId the {@code id} of the filter
     */
    void deleteFilter(long filterId);

}
