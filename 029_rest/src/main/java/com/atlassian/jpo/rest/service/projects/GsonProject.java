/*
 * Flat JSON form of a host project: id, name, key and avatar URL, copied once from a JiraProject
 * at construction. Its constructor is package-private, so instances are created through
 * TRANSFORMATION or the GsonDeepProject subclass.
 */
package com.atlassian.jpo.rest.service.projects;

import com.atlassian.jpo.env.projects.JiraProject;
import com.atlassian.jpo.rest.provider.JpoRestEntity;
import com.google.common.base.Function;
import com.google.gson.annotations.Expose;

public class GsonProject implements JpoRestEntity
{
    /**
     * Used by the find endpoint to map search results one by one.
     */
    public static final Function<JiraProject, GsonProject> TRANSFORMATION = new Function<JiraProject, GsonProject>()
    {
        @Override
        public GsonProject apply(final JiraProject jiraProject)
        {
            return new GsonProject(jiraProject);
        }
    };

    @Expose
    final long id;
    @Expose
    final String name;
    @Expose
    final String key;
    @Expose
    final String avatarUrl;

    /**
     * The values are copied at construction, so the entity does not follow later changes to the
     * source project.
     */
    GsonProject(final JiraProject jiraProject)
    {
        this.id = jiraProject.getId();
        this.name = jiraProject.getName();
        this.key = jiraProject.getKey();
        this.avatarUrl = jiraProject.getAvatarUrl();
    }

    public long getId()
    {
        return id;
    }
}
