/*
 * Carries the id, name and query of a saved host issue filter as values that never change after
 * construction.
 */
package com.alnono.roadmap.common.extensions.filters;

/**
 * A saved issue filter of the host.
 */
public class IssueFilterDescription {

    private final Long id;
    private final String name;
    private final String query;

    public IssueFilterDescription(Long id, String name, String query) {
        this.id = id;
        this.name = name;
        this.query = query;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQuery() {
        return query;
    }
}
