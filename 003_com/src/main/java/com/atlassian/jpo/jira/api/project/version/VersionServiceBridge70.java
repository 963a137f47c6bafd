/*
 * Adapts JIRA's VersionService to the VersionServiceBridge interface for hosts from 7.0 upward,
 * where the service methods accept an ApplicationUser directly. Creating or updating a version
 * takes two calls: validateCreate or validateUpdate turns a builder bridge into a validation
 * result, and create or update then acts on that result. Deleting follows the same order through
 * validateDelete and delete, both built on a JiraServiceContextImpl. Builder bridges come from
 * newVersionBuilder, and a lazily made accessor unwraps them at validation.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.version.RemoveVersionAction;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component( value = "com.atlassian.jpo.jira.api.project.version.VersionServiceBridge70")
@SupportedVersions(minInclusive = "7.0")
public class VersionServiceBridge70 implements VersionServiceBridge
{
    private final VersionService versionService;

    /**
     * Made on first use by builderAccessor() and then shared by both validate methods.
     */
    private VersionBuilderBridge70LazyAccessor builderAccessor;

    @Autowired
    public VersionServiceBridge70(VersionService versionService)
    {
        this.versionService = versionService;
    }

    @Override
    public VersionBuilderBridge newVersionBuilder()
    {
        // Wraps a fresh builder in the 7.0 bridge type, which this class's accessor later unwraps.
        return new VersionBuilderBridge70(this.versionService.newVersionBuilder());
    }

    @Override
    public VersionBuilderBridge newVersionBuilder(final Version original)
    {
        return new VersionBuilderBridge70(this.versionService.newVersionBuilder(original));
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateCreate(@Nullable ApplicationUser applicationUser,
                                                                        @Nonnull VersionBuilderBridge versionBuilderBridge)
    {
        // The user is passed through unchanged, unlike in the 6.3 bridge, which converts it to a
        // directory User first.
        return this.versionService.validateCreate(
                applicationUser,
                builderAccessor().toVersionBuilder(versionBuilderBridge)
        );
    }

    @Override
    public ServiceOutcome<Version> create(
            @Nullable ApplicationUser applicationUser,
            @Nonnull VersionService.VersionBuilderValidationResult versionBuilderValidationResult
    )
    {
        // Takes the result of validateCreate rather than a builder, so validation must come first.
        return this.versionService.create(applicationUser, versionBuilderValidationResult);
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateUpdate(
            @Nullable ApplicationUser applicationUser,
            @Nonnull VersionBuilderBridge versionBuilderBridge)
    {
        return this.versionService.validateUpdate(
                applicationUser,
                builderAccessor().toVersionBuilder(versionBuilderBridge)
        );
    }

    @Override
    public ServiceOutcome<Version> update(
            ApplicationUser applicationUser,
            VersionService.VersionBuilderValidationResult versionBuilderValidationResult
    )
    {
        // Expects the result of validateUpdate, so a builder must be validated before it is
        // applied.
        return this.versionService.update(applicationUser, versionBuilderValidationResult);
    }

    @Override
    public VersionService.VersionResult getVersionById(ApplicationUser user, Long versionId)
    {
        return this.versionService.getVersionById(user, versionId);
    }

    @Override
    public VersionService.ValidationResult validateDelete(ApplicationUser applicationUser, Long id)
    {
        // Passing a RemoveVersionAction for both actions after the id names no replacement
        // version.
        return this.versionService.validateDelete(
                new JiraServiceContextImpl(applicationUser),
                id,
                new RemoveVersionAction(),
                new RemoveVersionAction()
        );
    }

    @Override
    public void delete(ApplicationUser applicationUser, VersionService.ValidationResult versionValidationResult)
    {
        // Builds a fresh service context on each call; the validation result must come from
        // validateDelete.
        this.versionService.delete(new JiraServiceContextImpl(applicationUser), versionValidationResult);
    }

    private VersionBuilderBridge70LazyAccessor builderAccessor()
    {
        if (this.builderAccessor == null)
        {
            this.builderAccessor = new VersionBuilderBridge70LazyAccessor();
        }
        return builderAccessor;
    }

}
