package com.atlassian.jpo.project.data;

import com.atlassian.jpo.env.projects.JiraProject;
import com.atlassian.jpo.version.data.Version;

/**
 * A host project with its versions as a plan sees them.
 */
public interface DeepProject extends JiraProject
{
    Iterable<Version> getOrderedVersions();
}
