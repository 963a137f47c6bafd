/*
 * Pairs the id and name of one fix version of a found issue. Both are kept as given, null
 * included.
 */
package com.alnono.roadmap.common.extensions.workitems.search;

/**
 * A fix version of a found issue.
 */
public class VersionData {

    private final Long id;
    private final String name;

    public VersionData(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
