/*
 * Holds the projects a listing returned and whether more would have matched. The list is copied
 * into an unmodifiable one, and ProjectData carries each project's id, key and name.
 */
package com.alnono.roadmap.common.extensions.projects;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The host projects a listing found, up to its limit, and whether more would match.
 */
public class ListProjectResult {

    /**
     * One shared instance is enough because the result can't change: an empty list with nothing
     * more available.
     */
    public static final ListProjectResult EMPTY = new ListProjectResult(ImmutableList.<ProjectData>of(), false);

    private final List<ProjectData> projects;
    private final boolean moreAvailable;

    public ListProjectResult(List<ProjectData> projects, boolean moreAvailable) {
        // ImmutableList.copyOf rejects a null list or null entries with a NullPointerException.
        this.projects = ImmutableList.copyOf(projects);
        this.moreAvailable = moreAvailable;
    }

    public List<ProjectData> getProjects() {
        return projects;
    }

    public boolean isMoreAvailable() {
        return moreAvailable;
    }

    /**
     * A listed host project.
     */
    public static class ProjectData {

        private final Long id;
        private final String key;
        private final String name;

        public ProjectData(Long id, String key, String name) {
            this.id = id;
            this.key = key;
            this.name = name;
        }

        public Long getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }
}
