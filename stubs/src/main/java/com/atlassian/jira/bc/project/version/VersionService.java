// Stand-in for the host version service, over the in-memory host versions.
package com.atlassian.jira.bc.project.version;

import com.atlassian.crowd.embedded.api.User;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.JiraServiceContext;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.ServiceOutcomeImpl;
import com.atlassian.jira.bc.ServiceResultImpl;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jira.util.SimpleErrorCollection;

import java.util.Date;

public class VersionService
{
    /** The builder type of older hosts; the top-level {@link com.atlassian.jira.bc.project.version.VersionBuilder} is it. */
    public interface VersionBuilder
    {
        VersionBuilder projectId(Long projectId);

        VersionBuilder name(String name);

        VersionBuilder description(String description);

        VersionBuilder startDate(Date startDate);

        VersionBuilder releaseDate(Date releaseDate);

        VersionBuilder scheduleAfterVersion(Long scheduleAfterVersion);
    }

    public static class VersionBuilderValidationResult extends ServiceResultImpl
    {
        private final com.atlassian.jira.bc.project.version.VersionBuilder builder;

        VersionBuilderValidationResult(final ErrorCollection errors, final com.atlassian.jira.bc.project.version.VersionBuilder builder)
        {
            super(errors);
            this.builder = builder;
        }
    }

    public static class VersionResult extends ServiceResultImpl
    {
        private final Version version;

        VersionResult(final ErrorCollection errors, final Version version)
        {
            super(errors);
            this.version = version;
        }

        public Version getVersion()
        {
            return version;
        }
    }

    public static class ValidationResult extends ServiceResultImpl
    {
        private final Version versionToDelete;

        ValidationResult(final ErrorCollection errors, final Version versionToDelete)
        {
            super(errors);
            this.versionToDelete = versionToDelete;
        }
    }

    private InMemoryHost host()
    {
        return InMemoryHost.get();
    }

    public com.atlassian.jira.bc.project.version.VersionBuilder newVersionBuilder()
    {
        return new com.atlassian.jira.bc.project.version.VersionBuilder();
    }

    public com.atlassian.jira.bc.project.version.VersionBuilder newVersionBuilder(final Version version)
    {
        return new com.atlassian.jira.bc.project.version.VersionBuilder(version);
    }

    public VersionBuilder newBuilder()
    {
        return newVersionBuilder();
    }

    public VersionBuilder newBuilder(final Version version)
    {
        return newVersionBuilder(version);
    }

    /**
     * Ignores the user, unlike Jira, which gives an error unless the user may administer the
     * project.
     */
    public VersionBuilderValidationResult validateCreate(final User user, final VersionBuilder versionBuilder)
    {
        final com.atlassian.jira.bc.project.version.VersionBuilder builder = (com.atlassian.jira.bc.project.version.VersionBuilder) versionBuilder;
        final ErrorCollection errors = validate(builder);
        if (builder.getVersionId() != null)
        {
            errors.addErrorMessage("A new version can not have an id.");
        }
        return new VersionBuilderValidationResult(errors, builder);
    }

    public VersionBuilderValidationResult validateUpdate(final User user, final VersionBuilder versionBuilder)
    {
        final com.atlassian.jira.bc.project.version.VersionBuilder builder = (com.atlassian.jira.bc.project.version.VersionBuilder) versionBuilder;
        final ErrorCollection errors = validate(builder);
        if (builder.getVersionId() == null || !host().versions.containsKey(builder.getVersionId()))
        {
            errors.addErrorMessage("The version to update does not exist.");
        }
        return new VersionBuilderValidationResult(errors, builder);
    }

    private ErrorCollection validate(final com.atlassian.jira.bc.project.version.VersionBuilder builder)
    {
        final ErrorCollection errors = new SimpleErrorCollection();
        if (builder.getProjectId() == null || !host().projects.containsKey(builder.getProjectId()))
        {
            errors.addError("projectId", "The project does not exist.");
        }
        if (builder.getName() == null || builder.getName().trim().isEmpty())
        {
            errors.addError("name", "You must specify a valid version name.");
        }
        else
        {
            for (final Version other : host().versions.values())
            {
                if (other.getProjectId().equals(builder.getProjectId()) && other.getName().equalsIgnoreCase(builder.getName())
                        && !other.getId().equals(builder.getVersionId()))
                {
                    errors.addError("name", "A version with this name already exists in this project.");
                }
            }
        }
        if (builder.getStartDate() != null && builder.getReleaseDate() != null && builder.getStartDate().after(builder.getReleaseDate()))
        {
            errors.addError("startDate", "The start date must be before the release date.");
        }
        return errors;
    }

    public ServiceOutcome<Version> create(final User user, final VersionBuilderValidationResult result)
    {
        if (!result.isValid())
        {
            return ServiceOutcomeImpl.from(result.getErrorCollection(), null);
        }
        final Version version = new Version(host().nextId(), result.builder.getProjectId(), result.builder.getName());
        write(result.builder, version);
        host().versions.put(version.getId(), version);
        place(version, result.builder.getScheduleAfterVersion());
        return ServiceOutcomeImpl.ok(version);
    }

    public ServiceOutcome<Version> update(final User user, final VersionBuilderValidationResult result)
    {
        if (!result.isValid())
        {
            return ServiceOutcomeImpl.from(result.getErrorCollection(), null);
        }
        final Version version = host().versions.get(result.builder.getVersionId());
        version.setName(result.builder.getName());
        write(result.builder, version);
        if (result.builder.getScheduleAfterVersion() != null)
        {
            place(version, result.builder.getScheduleAfterVersion());
        }
        return ServiceOutcomeImpl.ok(version);
    }

    private void write(final com.atlassian.jira.bc.project.version.VersionBuilder builder, final Version version)
    {
        version.setDescription(builder.getDescription());
        version.setStartDate(builder.getStartDate());
        version.setReleaseDate(builder.getReleaseDate());
    }

    private void place(final Version version, final Long afterVersionId)
    {
        new VersionManager().moveVersionAfter(version, afterVersionId == null ? -1L : afterVersionId);
    }

    public VersionResult getVersionById(final User user, final Long versionId)
    {
        final Version version = versionId == null ? null : host().versions.get(versionId);
        return new VersionResult(version != null ? new SimpleErrorCollection()
                : new SimpleErrorCollection("The version with id " + versionId + " does not exist.", ErrorCollection.Reason.NOT_FOUND), version);
    }

    /**
     * Ignores both actions, unlike Jira, which uses them to either remove the version from, or
     * swap it for another version on, the issues that it affects or fixes.
     */
    public ValidationResult validateDelete(final JiraServiceContext context, final Long versionId, final RemoveVersionAction affectsAction, final RemoveVersionAction fixAction)
    {
        final VersionResult result = getVersionById(context.getLoggedInApplicationUser(), versionId);
        return new ValidationResult(result.getErrorCollection(), result.getVersion());
    }

    public void delete(final JiraServiceContext context, final ValidationResult result)
    {
        if (!result.isValid())
        {
            throw new IllegalArgumentException("You can not delete a version with an invalid validation result.");
        }
        final Version version = result.versionToDelete;
        host().versions.remove(version.getId());
        for (final MutableIssue issue : host().issues.values())
        {
            // Only the fix versions lose the version; affects versions keep it here, unlike Jira,
            // where the affects action also applies to them.
            issue.getFixVersions().remove(version);
        }
    }
}
