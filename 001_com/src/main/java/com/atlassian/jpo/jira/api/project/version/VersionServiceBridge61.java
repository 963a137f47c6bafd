/*
 * Adapts Jira's VersionService for releases below 7.0 to the VersionServiceBridge interface. Each
 * user argument is converted to a directory user before delegation, and builder bridges are
 * wrapped on the way out and unwrapped on the way in. Callers build a version with
 * newVersionBuilder and pass the bridge to validateCreate or validateUpdate. They then hand the
 * returned validation result to create or update.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.version.VersionServiceBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class VersionServiceBridge61 implements VersionServiceBridge {
    private final VersionService versionService;
    /**
     * Created on the first call to builderAccessor() and kept for the life of this bean; it is not
     * final because the constructor does not set it.
     */
    private VersionBuilderBridge61LazyAccessor builderAccessor;

    @Autowired
    public VersionServiceBridge61(VersionService versionService) {
        this.versionService = versionService;
    }

    @Override
    public VersionBuilderBridge newVersionBuilder() {
        // Wraps the Jira builder from newBuilder in a VersionBuilderBridge61, so callers stay on
        // the bridge type.
        return new VersionBuilderBridge61(versionService.newBuilder());
    }

    @Override
    public VersionBuilderBridge newVersionBuilder(Version version) {
        return new VersionBuilderBridge61(versionService.newBuilder(version));
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateCreate(@Nullable ApplicationUser applicationUser, @Nonnull VersionBuilderBridge versionBuilderBridge) {
        // The lazily created accessor turns the bridge back into the Jira builder type before
        // validation.
        return versionService.validateCreate(ApplicationUsers.toDirectoryUser(applicationUser), builderAccessor().toVersionBuilder(versionBuilderBridge));
    }

    @Override
    public ServiceOutcome<Version> create(@Nullable ApplicationUser applicationUser, @Nonnull VersionService.VersionBuilderValidationResult validationResult) {
        // create accepts only a validation result, so validateCreate must run first; the result is
        // passed on untouched.
        return versionService.create(ApplicationUsers.toDirectoryUser(applicationUser), validationResult);
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateUpdate(@Nullable ApplicationUser applicationUser, @Nonnull VersionBuilderBridge versionBuilderBridge) {
        // Same conversion as validateCreate, and its result is what update expects.
        return versionService.validateUpdate(ApplicationUsers.toDirectoryUser(applicationUser), builderAccessor().toVersionBuilder(versionBuilderBridge));
    }

    @Override
    public ServiceOutcome<Version> update(ApplicationUser applicationUser, VersionService.VersionBuilderValidationResult validationResult) {
        return versionService.update(ApplicationUsers.toDirectoryUser(applicationUser), validationResult);
    }

    @Override
    public VersionService.VersionResult getVersionById(ApplicationUser user, Long versionId) {
        return versionService.getVersionById(ApplicationUsers.toDirectoryUser(user), versionId);
    }

    /**
     * Returns the cached accessor, making it the first time either validate method needs it.
     */
    private VersionBuilderBridge61LazyAccessor builderAccessor() {
        if (builderAccessor == null) {
            builderAccessor = new VersionBuilderBridge61LazyAccessor();
        }

        return builderAccessor;
    }


}
