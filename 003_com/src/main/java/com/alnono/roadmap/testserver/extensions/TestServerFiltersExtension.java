/*
 * Reports that no issue filters exist on the test server.
 */
package com.alnono.roadmap.testserver.extensions;

import com.alnono.roadmap.common.extensions.filters.FiltersExtension;
import com.alnono.roadmap.common.extensions.filters.IssueFilterDescription;
import com.alnono.roadmap.common.extensions.filters.IssueFilterSearchResult;

import org.springframework.stereotype.Component;

@Component
public class TestServerFiltersExtension implements FiltersExtension {

    @Override
    public IssueFilterSearchResult listFilters (String queryString) {
        // Null instead of an empty result, so callers must check for null before reading it.
        return null; //no filters available
    }

    @Override
    public IssueFilterDescription getFilter (Long filterId) {
        // Null for every id.
        return null; //no filters available
    }
}
