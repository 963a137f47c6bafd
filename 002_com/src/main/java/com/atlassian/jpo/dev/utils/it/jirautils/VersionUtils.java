/*
 * Creates a version in a given project through the version manager.
 */
package com.atlassian.jpo.dev.utils.it.jirautils;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;

public class VersionUtils {

    private final VersionManager versionManager;

    public VersionUtils(VersionManager versionManager) {
        this.versionManager = versionManager;
    }

    public Version createVersionInProject(String name, final Project project) throws Exception {
        // The description is the name plus a suffix, so "1.0" gets "1.0 description". Both other
        // arguments are null.
        return versionManager.createVersion(name, null, name + " description", project.getId(), null);
    }

}
