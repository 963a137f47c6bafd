/*
 * Lists and creates the versions of host projects and maps a version to its project. findVersions
 * filters a project's versions in memory by exclusion set and name, and pages them by a result
 * cap. createVersion checks that the project exists and that the logged-in user may administer it,
 * then validates and creates through the version service bridge, turning any service errors into
 * exception text. getProjectIdForVersion looks the version up as the logged-in user.
 */
package com.alnono.roadmap.jira.common.components.extension.versions;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.ProjectManager;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jpo.jira.api.project.version.VersionServiceBridge;
import com.atlassian.jpo.jira.api.project.version.VersionServiceBridgeProxy;
import com.google.common.base.Joiner;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.extensions.projects.ProjectNotFoundException;
import com.alnono.roadmap.common.extensions.versions.CreateVersionPermissionException;
import com.alnono.roadmap.common.extensions.versions.CreateVersionRequest;
import com.alnono.roadmap.common.extensions.versions.ListVersionResult;
import com.alnono.roadmap.common.extensions.versions.VersionData;
import com.alnono.roadmap.common.extensions.versions.VersionExtension;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Finds and creates the versions of host projects, as the current user.
 */
@Component
public class JiraVersionExtension implements VersionExtension {

    /**
     * Used only for listing; it makes no permission check on the current user.
     */
    private final VersionManager versionManager;
    private final VersionServiceBridgeProxy versionServiceBridgeProxy;
    private final ProjectManager projectManager;
    private final PermissionManager permissionManager;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public JiraVersionExtension(VersionManager versionManager, VersionServiceBridgeProxy versionServiceBridgeProxy,
            ProjectManager projectManager, PermissionManager permissionManager,
            JiraAuthenticationContext authenticationContext) {
        this.versionManager = versionManager;
        this.versionServiceBridgeProxy = versionServiceBridgeProxy;
        this.projectManager = projectManager;
        this.permissionManager = permissionManager;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public ListVersionResult findVersions(Long projectId, String searchString, Set<Long> excludedVersions,
            Integer maxResults) {
        List<VersionData> found = Lists.newArrayList();
        boolean moreAvailable = false;
        // Every version of the project is scanned in the order the manager gives, even when only a
        // few are returned.
        for (Version version : versionManager.getVersions(projectId)) {
            if (excludedVersions != null && excludedVersions.contains(version.getId())) {
                continue;
            }
            // A case-insensitive substring match: "rel" matches "Release 2". A null search string
            // keeps every version.
            if (searchString != null
                    && !version.getName().toLowerCase().contains(searchString.toLowerCase())) {
                continue;
            }
            // The cap is checked after the filters, so the flag means at least one more match
            // exists. With maxResults 2, three matches give two results and true, while exactly
            // two give false. maxResults 0 returns nothing, with true if anything matched.
            if (maxResults != null && found.size() >= maxResults) {
                moreAvailable = true;
                break;
            }
            found.add(new VersionData(version.getId(), version.getName(), version.getDescription(),
                    version.getStartDate(), version.getReleaseDate()));
        }
        return new ListVersionResult(found, moreAvailable);
    }

    @Override
    public Long createVersion(@Nonnull CreateVersionRequest request) throws Exception {
        ApplicationUser user = authenticationContext.getLoggedInUser();
        Project project = projectManager.getProjectObj(request.getProjectId());
        if (project == null) {
            throw new ProjectNotFoundException("No project with id " + request.getProjectId());
        }
        // Creating requires the admin permission on the project, not a separate create permission.
        // Both failures use the plug-in's own exception types so callers can tell them apart.
        if (!permissionManager.hasPermission(ProjectPermissions.ADMINISTER_PROJECTS, project, user)) {
            throw new CreateVersionPermissionException("No permission to create versions in " + project.getKey());
        }
        VersionServiceBridge versionService = versionServiceBridgeProxy.get();
        // The request's end date becomes the version's release date. Null dates stay null through
        // toDate.
        VersionService.VersionBuilderValidationResult validation = versionService.validateCreate(user,
                versionService.newVersionBuilder().projectId(project.getId()).name(request.getName())
                        .description(request.getDescription()).startDate(toDate(request.getStartDateUTC()))
                        .releaseDate(toDate(request.getEndDateUTC())));
        if (!validation.isValid()) {
            // Validation errors and creation errors both surface as a plain Exception whose
            // message is the joined error text.
            throw new Exception(describe(validation.getErrorCollection()));
        }
        ServiceOutcome<Version> outcome = versionService.create(user, validation);
        if (!outcome.isValid()) {
            throw new Exception(describe(outcome.getErrorCollection()));
        }
        // Only the new version's id is returned.
        return outcome.get().getId();
    }

    @Override
    public Long getProjectIdForVersion(Long version) {
        VersionService.VersionResult result = versionServiceBridgeProxy.get()
                .getVersionById(authenticationContext.getLoggedInUser(), version);
        // Null when the lookup is invalid, so callers treat null as no project.
        return result.isValid() ? result.getVersion().getProjectId() : null;
    }

    private static String describe(ErrorCollection errors) {
        // Field errors come first, then general messages, joined by ", ". A field error "Name
        // taken" plus the message "Bad date" gives "Name taken, Bad date", and an empty collection
        // gives "".
        return Joiner.on(", ").join(Iterables.concat(errors.getErrors().values(), errors.getErrorMessages()));
    }

    private static Date toDate(Long utcMillis) {
        return utcMillis != null ? new Date(utcMillis) : null;
    }
}
