package com.atlassian.jpo.env.issues.enrichment;

import com.google.common.base.Optional;

import java.util.Set;

/**
 * Interface for indexing changes in a given set of jira issues.
 *
 */
public interface EnvironmentIndexEnrichment {

    /**
     * Write additional index fields into the {@link EnvironmentIndexEnrichmentWriter} on
     * the issues belonging to the given set of issues (if any).
     *
     * @param set   the set of ids of issues to check
     * @param index the index on which to add new fields
     */
    public void addEnrichments(Optional<Set<Long>> set, EnvironmentIndexEnrichmentWriter index);

}
