/*
 * Creates, archives, reorders and deletes project versions for tests. The version manager handles
 * creation and deletion, and the version manager bridge handles archiving and moving. An archived
 * version is made by creating a plain version and then archiving it, in that order.
 */
package com.atlassian.jpo.env.test.utils.tools;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jpo.jira.api.project.version.VersionManagerBridgeProxy;

public class JiraVersionUtils implements VersionUtils {
    private final VersionManager versionManager;
    private final VersionManagerBridgeProxy versionManagerBridgeProxy;

    public JiraVersionUtils(final VersionManager versionManager,
                            final VersionManagerBridgeProxy versionManagerBridgeProxy) {
        this.versionManager = versionManager;
        this.versionManagerBridgeProxy = versionManagerBridgeProxy;
    }

    @Override
    public Version createVersionInProject(final String name, final Project project) throws Exception {
        // Only the name and project come from the caller; the description is the name plus "
        // description", so name v1 gives "v1 description", and the two other arguments are null.
        return versionManager.createVersion(name, null, name + " description", project.getId(), null);
    }

    @Override
    public void deleteVersion(final Version version) {
        versionManager.deleteVersion(version);
    }

    @Override
    public Version createArchivedVersionInProject(final String name, final Project project) throws Exception {
        Version version = createVersionInProject(name, project);
        // The flag true archives the version created just above, which is then returned.
        versionManagerBridgeProxy.get().archiveVersion(version, true);
        return version;
    }

    @Override
    public void moveVersionAfter(final Version version, final long anchorVersionId) {
        versionManagerBridgeProxy.get().moveVersionAfter(version, anchorVersionId);
    }
}
