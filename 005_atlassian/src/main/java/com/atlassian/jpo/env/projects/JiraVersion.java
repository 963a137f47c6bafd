/*
 * Read-only view of a project version: its id, owning project id, name, sequence, and an optional
 * description, start date and release date.
 */
package com.atlassian.jpo.env.projects;

import com.google.common.base.Function;
import com.google.common.base.Optional;

public interface JiraVersion {

    /**
     * Boxes the primitive id from getId; a null version makes apply throw NullPointerException.
     */
    Function<JiraVersion, Long> TO_ID_FUNCTION = new Function<JiraVersion, Long>() {
        @Override
        public Long apply(final JiraVersion jiraVersion) {
            return jiraVersion.getId();
        }
    };
    long getId();

    // Returns the id of the project this version belongs to
    long getProjectId();

    String getName();

    Long getSequence();

    Optional<String> getDescription();

    Optional<Long> getStartDate();

    Optional<Long> getReleaseDate();
}
