/*
 * Contract for the Jira version lifecycle in validate-then-act steps. A VersionBuilderBridge is
 * built and checked by validateCreate or validateUpdate. That validation result, not the builder,
 * goes to create or update. Deletion works the same way: validateDelete takes a version id, and
 * delete consumes its result.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface VersionServiceBridge {
    // Builder methods

    VersionBuilderBridge newVersionBuilder();

    /**
     * Overload that starts the builder from an existing Version instead of an empty one.
     */
    VersionBuilderBridge newVersionBuilder(final Version version);

    // create methods

    VersionService.VersionBuilderValidationResult validateCreate(@Nullable final ApplicationUser user, @Nonnull final VersionBuilderBridge versionBuilder);

    /**
     * Takes the result of validateCreate, so validation has to run before creation. The user may
     * be null, as the annotation marks.
     */
    ServiceOutcome<Version> create(@Nullable final ApplicationUser user, @Nonnull final VersionService.VersionBuilderValidationResult result);

    // update methods

    VersionService.VersionBuilderValidationResult validateUpdate(@Nullable final ApplicationUser user, @Nonnull final VersionBuilderBridge versionBuilder);

    ServiceOutcome<Version> update(final ApplicationUser user, final VersionService.VersionBuilderValidationResult result);

    // get methods

    VersionService.VersionResult getVersionById(final ApplicationUser remoteUser, final Long versionId);

    // delete methods

    VersionService.ValidationResult validateDelete(final ApplicationUser appUser, final Long versionId);

    /**
     * Consumes the ValidationResult returned by validateDelete rather than a version id, and
     * returns nothing.
     */
    void delete(final ApplicationUser appUser, final VersionService.ValidationResult result);

}
