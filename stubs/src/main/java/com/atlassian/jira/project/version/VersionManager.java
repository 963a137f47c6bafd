// Stand-in for the host version manager, over the in-memory host versions.
package com.atlassian.jira.project.version;

import com.atlassian.jira.InMemoryHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class VersionManager
{
    public void archiveVersion(final Version version, final boolean archive)
    {
        InMemoryHost.get().versions.get(version.getId()).setArchived(archive);
    }

    /** Puts the version right after the given one in its project's order; -1 puts it first. */
    public void moveVersionAfter(final Version version, final Long scheduleAfterVersion)
    {
        final List<Version> ordered = new ArrayList<Version>();
        for (final Version other : InMemoryHost.get().versions.values())
        {
            if (other.getProjectId().equals(version.getProjectId()) && !other.getId().equals(version.getId()))
            {
                ordered.add(other);
            }
        }
        Collections.sort(ordered, new Comparator<Version>()
        {
            @Override
            public int compare(final Version a, final Version b)
            {
                return Long.compare(a.getSequence() == null ? Long.MAX_VALUE : a.getSequence(), b.getSequence() == null ? Long.MAX_VALUE : b.getSequence());
            }
        });
        int position = ordered.size();
        if (scheduleAfterVersion != null && scheduleAfterVersion == -1L)
        {
            position = 0;
        }
        for (int i = 0; i < ordered.size(); i++)
        {
            if (ordered.get(i).getId().equals(scheduleAfterVersion))
            {
                position = i + 1;
            }
        }
        ordered.add(position, version);
        long sequence = 1;
        for (final Version each : ordered)
        {
            each.setSequence(sequence++);
        }
    }

    /** The project's versions in their order. */
    public List<Version> getVersions(final Long projectId)
    {
        final List<Version> versions = new ArrayList<Version>();
        for (final Version version : InMemoryHost.get().versions.values())
        {
            if (version.getProjectId().equals(projectId))
            {
                versions.add(version);
            }
        }
        Collections.sort(versions, new Comparator<Version>()
        {
            @Override
            public int compare(final Version a, final Version b)
            {
                return Long.compare(a.getSequence() == null ? Long.MAX_VALUE : a.getSequence(), b.getSequence() == null ? Long.MAX_VALUE : b.getSequence());
            }
        });
        return versions;
    }

    public Version getVersion(final Long id)
    {
        return InMemoryHost.get().versions.get(id);
    }

    public Version createVersion(final String name, final Date releaseDate, final String description, final Long projectId,
            final Long scheduleAfterVersion)
    {
        return createVersion(name, null, releaseDate, description, projectId, scheduleAfterVersion);
    }

    /** Adds the version to the project, after the given version or last when none is given. */
    public Version createVersion(final String name, final Date startDate, final Date releaseDate, final String description,
            final Long projectId, final Long scheduleAfterVersion)
    {
        final Version version = new Version(InMemoryHost.get().nextId(), projectId, name);
        version.setStartDate(startDate);
        version.setReleaseDate(releaseDate);
        version.setDescription(description);
        InMemoryHost.get().versions.put(version.getId(), version);
        moveVersionAfter(version, scheduleAfterVersion);
        return version;
    }

    public void deleteVersion(final Version version)
    {
        InMemoryHost.get().versions.remove(version.getId());
    }
}
