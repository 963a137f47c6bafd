/*
 * Matches a project when its name or key contains the search term, ignoring case.
 */
package com.atlassian.jpo.env.projects;

import com.atlassian.jira.project.Project;
import com.google.common.base.Predicate;

/**
 * Filter for searching the project key and name.
 */
public class ProjectTextSearchPredicate implements Predicate<Project>
{
    private final String searchTerm;

    public ProjectTextSearchPredicate(final String searchTerm)
    {
        // The term is lower-cased once here, so a null term throws at construction rather than
        // during filtering.
        this.searchTerm = searchTerm.toLowerCase();
    }

    @Override
    public boolean apply(final Project project)
    {
        final String name = project.getName();
        final String key = project.getKey();

        // Both sides are lower-cased, so a term "Ab" matches a name "Labs" or a key "TAB". A null
        // name or key simply fails its half of the test.
        return (name != null && name.toLowerCase().contains(searchTerm)) ||
                (key != null && key.toLowerCase().contains(searchTerm));
    }
}
