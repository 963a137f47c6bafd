/*
 * Adapts Jira's VersionService for releases 7.0 and later to the VersionServiceBridge interface.
 * Unlike the pre-7.0 bridge, every user is passed through as an ApplicationUser without
 * conversion, and builders come from newVersionBuilder. The flow is the same: obtain a builder
 * bridge, validate it for create or update, then pass the validation result to create or update.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.project.version.VersionServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class VersionServiceBridge70 implements VersionServiceBridge {
    private final VersionService versionService;
    /**
     * Set on the first builderAccessor() call and reused afterwards.
     */
    private VersionBuilderBridge70LazyAccessor builderAccessor;

    @Autowired
    public VersionServiceBridge70(VersionService versionService) {
        this.versionService = versionService;
    }

    @Override
    public VersionBuilderBridge newVersionBuilder() {
        // Wraps the Jira builder in a VersionBuilderBridge70, so callers only see the bridge type.
        return new VersionBuilderBridge70(versionService.newVersionBuilder());
    }

    @Override
    public VersionBuilderBridge newVersionBuilder(Version version) {
        return new VersionBuilderBridge70(versionService.newVersionBuilder(version));
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateCreate(@Nullable ApplicationUser applicationUser, @Nonnull VersionBuilderBridge versionBuilderBridge) {
        // The accessor converts the bridge back into the Jira builder that validateCreate takes;
        // the user is passed as given.
        return versionService.validateCreate(applicationUser, builderAccessor().toVersionBuilder(versionBuilderBridge));
    }

    @Override
    public ServiceOutcome<Version> create(@Nullable ApplicationUser applicationUser, @Nonnull VersionService.VersionBuilderValidationResult validationResult) {
        // Expects the result of validateCreate, passed on untouched.
        return versionService.create(applicationUser, validationResult);
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateUpdate(@Nullable ApplicationUser applicationUser, @Nonnull VersionBuilderBridge versionBuilderBridge) {
        return versionService.validateUpdate(applicationUser, builderAccessor().toVersionBuilder(versionBuilderBridge));
    }

    @Override
    public ServiceOutcome<Version> update(ApplicationUser applicationUser, VersionService.VersionBuilderValidationResult validationResult) {
        // Expects the result of validateUpdate, passed on untouched.
        return versionService.update(applicationUser, validationResult);
    }

    @Override
    public VersionService.VersionResult getVersionById(ApplicationUser user, Long versionId) {
        return versionService.getVersionById(user, versionId);
    }

    /**
     * Creates the accessor on first use and returns the same instance afterwards.
     */
    private VersionBuilderBridge70LazyAccessor builderAccessor() {
        if (builderAccessor == null) {
            builderAccessor = new VersionBuilderBridge70LazyAccessor();
        }

        return builderAccessor;
    }

}
