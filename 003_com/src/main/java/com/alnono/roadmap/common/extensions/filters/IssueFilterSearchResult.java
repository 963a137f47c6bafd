/*
 * Holds the filters a search found as an unmodifiable copy, so later changes to the caller's list
 * don't show here.
 */
package com.alnono.roadmap.common.extensions.filters;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The saved filters a search found.
 */
public class IssueFilterSearchResult {

    private final List<IssueFilterDescription> filters;

    public IssueFilterSearchResult(List<IssueFilterDescription> filters) {
        this.filters = ImmutableList.copyOf(filters);
    }

    public List<IssueFilterDescription> getFilters() {
        return filters;
    }
}
