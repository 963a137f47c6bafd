package com.alnono.roadmap.common.extensions.filters;

/**
 * An extension to find the host's saved issue filters.
 */
public interface FiltersExtension {

    /**
     * The filters visible to the current user whose name contains the query.
     */
    IssueFilterSearchResult listFilters(String queryString);

    /**
     * Null when there is no such filter the user may see.
     */
    IssueFilterDescription getFilter(Long filterId);
}
