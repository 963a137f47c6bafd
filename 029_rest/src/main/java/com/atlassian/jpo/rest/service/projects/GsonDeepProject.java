/*
 * Serializes a project together with its versions, extending the flat project fields of
 * GsonProject with a versions list. There are two entry points. TRANSFORMATION builds from a plan
 * DeepProject, whose versions carry plan item keys and separate values and originals.
 * FROM_JIRA_PROJECT builds from a host project, whose versions use their own data for both.
 */
package com.atlassian.jpo.rest.service.projects;

import com.atlassian.jpo.env.projects.DeepJiraProject;
import com.atlassian.jpo.env.projects.JiraProject;
import com.atlassian.jpo.project.data.DeepProject;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GsonDeepProject extends GsonProject
{
    /**
     * Used by both REST endpoints to map service results. Each call delegates to the
     * package-private DeepProject constructor.
     */
    public static final Function<DeepProject, GsonDeepProject> TRANSFORMATION =
            new Function<DeepProject, GsonDeepProject>()
            {
                @Override
                public GsonDeepProject apply(final DeepProject deepProject)
                {
                    return new GsonDeepProject(deepProject);
                }
            };

    /**
     * A host project with its host versions.
     */
    public static final Function<DeepJiraProject, GsonDeepProject> FROM_JIRA_PROJECT =
            new Function<DeepJiraProject, GsonDeepProject>()
            {
                @Override
                public GsonDeepProject apply(final DeepJiraProject project)
                {
                    // Versions are copied eagerly into a new list, so later changes to the host
                    // project's list do not reach the entity.
                    return new GsonDeepProject(project,
                            Lists.newArrayList(Iterables.transform(project.getVersions(), GsonVersion.FROM_JIRA_VERSION)));
                }
            };

    @Expose
    final List<GsonVersion> versions;

    /**
     * Private because only FROM_JIRA_PROJECT supplies a ready-made versions list.
     */
    private GsonDeepProject(final JiraProject project, final List<GsonVersion> versions)
    {
        super(project);
        this.versions = versions;
    }

    GsonDeepProject(final DeepProject deepProject)
    {
        // A DeepProject is passed where GsonProject expects a JiraProject, so the id, name, key
        // and avatar come from that supertype.
        super(deepProject);

        // The ordered versions are copied in the order getOrderedVersions returns them, and each
        // goes through GsonVersion.fromVersionDescription.
        versions =
                Lists.newArrayList(
                        Iterables.transform(deepProject.getOrderedVersions(), GsonVersion.TRANSFORMATION));
    }
}
