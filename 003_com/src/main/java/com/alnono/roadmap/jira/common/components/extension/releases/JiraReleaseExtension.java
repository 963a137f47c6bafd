/*
 * Reads and updates the host project versions that releases are linked to, where each link is a
 * version id held as text. getReleasesExtensionData and getReleaseName look versions up through
 * getVersion, which asks the version service bridge as the logged-in user and turns an invalid
 * result into null. synchronizeReleaseData copies the name, start date and release date from a
 * bulk request onto each listed version. Each version goes through a project-admin permission
 * check, then the service's validation, then the update, and problems are gathered as violation
 * messages rather than thrown. The bridge is taken from its proxy at each use instead of being
 * held.
 */
package com.alnono.roadmap.jira.common.components.extension.releases;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.permission.ProjectPermissions;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.PermissionManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.jira.api.project.version.VersionBuilderBridge;
import com.atlassian.jpo.jira.api.project.version.VersionServiceBridge;
import com.atlassian.jpo.jira.api.project.version.VersionServiceBridgeProxy;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtension;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionDataRequest;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.alnono.roadmap.common.extensions.releases.ReleaseSyncResult;
import com.alnono.roadmap.common.extensions.releases.ReleasesExtensionData;
import com.alnono.roadmap.common.extensions.releases.VersionsBulkSyncRequest;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.common.handlers.sync.releases.ValidReleaseSyncRequest;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Releases are linked with host versions by version id; this reads and writes those versions as
 * the current user.
 */
@Component
public class JiraReleaseExtension implements ReleaseExtension {

    /**
     * Asked for a fresh bridge at every use; only the proxy is kept.
     */
    private final VersionServiceBridgeProxy versionServiceBridgeProxy;
    private final PermissionManager permissionManager;
    private final JiraAuthenticationContext authenticationContext;

    @Autowired
    public JiraReleaseExtension(VersionServiceBridgeProxy versionServiceBridgeProxy,
            PermissionManager permissionManager, JiraAuthenticationContext authenticationContext) {
        this.versionServiceBridgeProxy = versionServiceBridgeProxy;
        this.permissionManager = permissionManager;
        this.authenticationContext = authenticationContext;
    }

    @Override
    public ReleasesExtensionData getReleasesExtensionData(@Nonnull ReleaseExtensionDataRequest request) {
        final Map<String, ReleaseExtensionLinkData> data = Maps.newHashMap();
        final Map<String, Throwable> errors = Maps.newHashMap();
        // Each link is parsed as a long. A non-numeric link such as "abc" goes into the errors map
        // under that link. A numeric id whose lookup is invalid is left out of both maps, so
        // callers see it in neither.
        for (String link : request.getExtensionLinks()) {
            try {
                Version version = getVersion(Long.valueOf(link));
                if (version != null) {
                    data.put(link, new VersionLinkData(link, version));
                }
            } catch (NumberFormatException e) {
                errors.put(link, e);
            }
        }
        // The result holds the two maps built above, not copies of them.
        return new ReleasesExtensionData() {
            @Override
            public Map<String, Throwable> getErrorsById() {
                return errors;
            }

            @Override
            public Map<String, ReleaseExtensionLinkData> getEnrichtmentData() {
                return data;
            }
        };
    }

    /**
     * Each version the user may not administer, that does not exist or that refuses the values
     * gives a violation and stays as it is.
     */
    @Nonnull
    @Override
    public ReleaseSyncResult synchronizeReleaseData(@Nonnull VersionsBulkSyncRequest request) {
        // The user is read once and used for the permission check, the validation and the update
        // of every version in the request.
        ApplicationUser user = authenticationContext.getLoggedInUser();
        VersionServiceBridge versionService = versionServiceBridgeProxy.get();
        ValidReleaseSyncRequest config = request.getSyncConfiguration();
        final List<ViolationMessage> violations = Lists.newArrayList();
        for (String versionId : request.getVersionIds()) {
            // A non-numeric id is not caught here: the NumberFormatException leaves the whole
            // call, and the violations gathered so far are not returned.
            Version version = getVersion(Long.valueOf(versionId));
            if (version == null) {
                // A missing version has no name to show, so this warning carries the raw id.
                violations.add(new ViolationMessage.Impl("warning", "jira-version-not-found", versionId));
                continue;
            }
            // The admin permission is checked on the project owning this version. A refusal is an
            // error carrying the version's name, and the loop moves on to the next id.
            if (!permissionManager.hasPermission(ProjectPermissions.ADMINISTER_PROJECTS, version.getProject(), user)) {
                violations.add(new ViolationMessage.Impl("error", "jira-version-no-permission", version.getName()));
                continue;
            }
            // The builder is made from the existing version, and only the fields the sync
            // configuration enables are set on it.
            VersionBuilderBridge builder = versionService.newVersionBuilder(version);
            if (config.isSyncName()) {
                builder.name(request.getName());
            }
            if (config.isSyncStartDate()) {
                // toDate turns a null request date into null, so an enabled date sync with no date
                // in the request hands null to the builder.
                builder.startDate(toDate(request.getStartDate()));
            }
            if (config.isSyncReleaseDate()) {
                builder.releaseDate(toDate(request.getReleaseDate()));
            }
            // Validation runs before the update. When it fails, every field error and every
            // general message becomes a "raw" violation, only this version is skipped, and the
            // loop continues.
            VersionService.VersionBuilderValidationResult validation = versionService.validateUpdate(user, builder);
            if (!validation.isValid()) {
                for (String message : validation.getErrorCollection().getErrors().values()) {
                    violations.add(new ViolationMessage.Impl("raw", message));
                }
                for (String message : validation.getErrorCollection().getErrorMessages()) {
                    violations.add(new ViolationMessage.Impl("raw", message));
                }
                continue;
            }
            // Only the general error messages of the update outcome are read here; its field-keyed
            // errors are not added.
            ServiceOutcome<Version> outcome = versionService.update(user, validation);
            for (String message : outcome.getErrorCollection().getErrorMessages()) {
                violations.add(new ViolationMessage.Impl("raw", message));
            }
        }
        return new ReleaseSyncResult() {
            @Override
            public List<ViolationMessage> getViolationMessages() {
                // Copied so the caller gets a list that cannot change under it.
                return ImmutableList.copyOf(violations);
            }
        };
    }

    @Override
    public String getReleaseName(@Nonnull Long fixVersionId) {
        Version version = getVersion(fixVersionId);
        // Null when the lookup is invalid.
        return version != null ? version.getName() : null;
    }

    private Version getVersion(Long versionId) {
        VersionService.VersionResult result = versionServiceBridgeProxy.get()
                .getVersionById(authenticationContext.getLoggedInUser(), versionId);
        // Any invalid result becomes null, and every caller treats null as not found.
        return result.isValid() ? result.getVersion() : null;
    }

    private static Date toDate(Long utcMillis) {
        // Epoch milliseconds in; a null input stays null.
        return utcMillis != null ? new Date(utcMillis) : null;
    }

    /**
     * Adapts one looked-up version to link data. Each getter reads from the held Version when it
     * is called, so nothing is copied at construction.
     */
    private static class VersionLinkData implements ReleaseExtensionLinkData {

        private final String link;
        private final Version version;

        VersionLinkData(String link, Version version) {
            this.link = link;
            this.version = version;
        }

        @Override
        public String getLink() {
            return link;
        }

        @Override
        public String getProjectKey() {
            // Key and name are read through the version's project, so that project must be
            // present.
            return version.getProject().getKey();
        }

        @Override
        public String getProjectName() {
            return version.getProject().getName();
        }

        @Override
        public String getVersionName() {
            return version.getName();
        }

        @Override
        public String getVersionDescription() {
            return version.getDescription();
        }
    }
}
