/*
 * Finds filters, optionally narrowed by a name passed as a Guava Optional.
 */
package com.atlassian.jpo.env.filters;

import com.google.common.base.Optional;

import java.util.List;

public interface EnvironmentFilterService {

    List<JiraFilter> findFilters(Optional<String> filterName);

}
