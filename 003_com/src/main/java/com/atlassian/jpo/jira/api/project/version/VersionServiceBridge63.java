/*
 * Adapts JIRA's VersionService to the VersionServiceBridge interface for hosts below 7.0, where
 * the service methods take a directory User rather than an ApplicationUser. Creating or updating a
 * version takes two steps: a validate call turns a builder bridge into a validation result, and
 * create or update then acts on that result. Delete follows the same validate-then-act order but
 * works through a JiraServiceContextImpl. Builder bridges handed out here wrap builders from
 * newBuilder, and a lazily made accessor converts them back at validation.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.JiraServiceContextImpl;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.version.RemoveVersionAction;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.ApplicationUsers;
import com.atlassian.jpo.apis.SupportedVersions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component( value = "com.atlassian.jpo.jira.api.project.version.VersionServiceBridge63")
@SupportedVersions(maxExclusive = "7.0")
public class VersionServiceBridge63 implements VersionServiceBridge
{
    private final VersionService versionService;

    /**
     * Not injected; builderAccessor() creates it on first need, and validateCreate and
     * validateUpdate then reuse it.
     */
    private VersionBuilderBridge63LazyAccessor builderAccessor;

    @Autowired
    public VersionServiceBridge63(VersionService versionService)
    {
        this.versionService = versionService;
    }

    @Override
    public VersionBuilderBridge newVersionBuilder()
    {
        // On this API the factory method is named newBuilder; the 7.0 service calls
        // newVersionBuilder instead.
        return new VersionBuilderBridge63(this.versionService.newBuilder());
    }

    @Override
    public VersionBuilderBridge newVersionBuilder(final Version original)
    {
        // Starts from an existing version's values, giving a builder that validateUpdate can
        // check.
        return new VersionBuilderBridge63(this.versionService.newBuilder(original));
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateCreate(@Nullable ApplicationUser applicationUser,
                                                                        @Nonnull VersionBuilderBridge versionBuilderBridge)
    {
        // The user is converted to the directory User type that this service expects. The bridge
        // is turned back into the service's own builder before validation.
        return this.versionService.validateCreate(
                ApplicationUsers.toDirectoryUser(applicationUser),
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
        return this.versionService.create(ApplicationUsers.toDirectoryUser(applicationUser), versionBuilderValidationResult);
    }

    @Override
    public VersionService.VersionBuilderValidationResult validateUpdate(
            @Nullable ApplicationUser applicationUser,
            @Nonnull VersionBuilderBridge versionBuilderBridge)
    {
        return this.versionService.validateUpdate(
                ApplicationUsers.toDirectoryUser(applicationUser),
                builderAccessor().toVersionBuilder(versionBuilderBridge)
        );
    }

    @Override
    public ServiceOutcome<Version> update(
            ApplicationUser applicationUser,
            VersionService.VersionBuilderValidationResult versionBuilderValidationResult
    )
    {
        return this.versionService.update(ApplicationUsers.toDirectoryUser(applicationUser), versionBuilderValidationResult);
    }

    @Override
    public VersionService.VersionResult getVersionById(ApplicationUser user, Long versionId)
    {
        return this.versionService.getVersionById(ApplicationUsers.toDirectoryUser(user), versionId);
    }

    @Override
    public VersionService.ValidationResult validateDelete(ApplicationUser applicationUser, Long id)
    {
        // Both actions passed after the id are RemoveVersionAction instances, which take no
        // replacement version, so no other version is named to take this one's place.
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
        // Takes the result of validateDelete and uses a service context instead of the
        // directory-user conversion used by the other calls.
        this.versionService.delete(new JiraServiceContextImpl(applicationUser), versionValidationResult);
    }

    private VersionBuilderBridge63LazyAccessor builderAccessor()
    {
        // The first call creates the accessor, and every later call returns that same instance.
        if (this.builderAccessor == null)
        {
            this.builderAccessor = new VersionBuilderBridge63LazyAccessor();
        }
        return builderAccessor;
    }

}
