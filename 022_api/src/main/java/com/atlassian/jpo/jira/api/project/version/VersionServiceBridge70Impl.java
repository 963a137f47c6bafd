/*
 * Creates, updates and reads versions through the injected VersionService, behind
 * VersionServiceBridge for versions from 7.0. A caller gets a wrapped builder from
 * newVersionBuilder, fills it in, passes it to validateCreate or validateUpdate, and then hands
 * the validation result to create or update. Validation unwraps the bridge builder back to the
 * product builder through an accessor that is created on first use and kept in a field.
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

@Component
@SupportedVersions (minInclusive = "7.0")
public class VersionServiceBridge70Impl implements VersionServiceBridge
{
    private final VersionService versionService;
    // Not injected, so it stays null until the first validation call; it is read through
    // builderAccessor(), which creates it when needed.
    private VersionBuilderBridge70ImplLazyAccessor builderAccessor;

    @Autowired
    public VersionServiceBridge70Impl(final VersionService versionService)
    {
        this.versionService = versionService;
    }

    @Override
    public VersionBuilderBridge newVersionBuilder()
    {
        // Each call returns a new wrapper around the builder the service supplies.
        return new VersionBuilderBridge70Impl(versionService.newVersionBuilder());
    }

    @Override
    public VersionBuilderBridge newVersionBuilder(final Version existingVersion)
    {
        // The service builds this builder from the existing version, and the wrapper holds it for
        // later edits and validation.
        return new VersionBuilderBridge70Impl(versionService.newVersionBuilder(existingVersion));
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateCreate(@Nullable final ApplicationUser currentUser, @Nonnull final VersionBuilderBridge version)
    {
        // The accessor turns the bridge builder back into a product builder, and the service
        // validates that builder for the given user, who may be null.
        return versionService.validateCreate(currentUser, builderAccessor().toVersionBuilder(version));
    }

    @Override
    public ServiceOutcome<Version> create(@Nullable final ApplicationUser currentUser, @Nonnull final VersionService.VersionBuilderValidationResult result)
    {
        // Expects the result returned by validateCreate; it is forwarded without any check here.
        return versionService.create(currentUser, result);
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateUpdate(@Nullable final ApplicationUser currentUser, @Nonnull final VersionBuilderBridge version)
    {
        // Works like validateCreate, but the service validates the builder as a change to an
        // existing version.
        return versionService.validateUpdate(currentUser, builderAccessor().toVersionBuilder(version));
    }

    @Override
    public ServiceOutcome<Version> update(final ApplicationUser currentUser, final VersionService.VersionBuilderValidationResult result)
    {
        return versionService.update(currentUser, result);
    }

    @Override
    public VersionService.VersionResult getVersionById(final ApplicationUser user, final Long versionId)
    {
        return versionService.getVersionById(user, versionId);
    }

    private VersionBuilderBridge70ImplLazyAccessor builderAccessor()
    {
        // The accessor is created when first needed rather than in the constructor, and later
        // calls reuse the stored instance.
        if (builderAccessor == null)
            this.builderAccessor = new VersionBuilderBridge70ImplLazyAccessor();
        return this.builderAccessor;
    }
}
