/*
 * Looks up host projects and applies a plan's version edits to them. With a plan id, it reads the
 * version rows of that plan's scenario in one database run. A row naming a host version id changes
 * that version's fields or marks it deleted. A row without one is a version the plan added to the
 * project whose id it carries. Without a plan id, or when the plan has no scenario, the host
 * versions come back unchanged, and project search passes straight to the host service.
 */
package com.atlassian.jpo.project;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.env.EnvironmentServiceException;
import com.atlassian.jpo.env.projects.DeepJiraProject;
import com.atlassian.jpo.env.projects.EnvironmentProjectService;
import com.atlassian.jpo.env.projects.JiraProject;
import com.atlassian.jpo.env.projects.JiraVersion;
import com.atlassian.jpo.plan.schema.PlanDatabase;
import com.atlassian.jpo.project.data.DeepProject;
import com.atlassian.jpo.scenario.schema.ScenarioStore;
import com.atlassian.jpo.version.data.Version;
import com.atlassian.jpo.version.data.VersionDescription;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component ("com.atlassian.jpo.project.DefaultProjectService")
public class DefaultProjectService implements ProjectService
{
    // Originals for versions that exist only in the plan: all four fields are absent, since the
    // host has no such version.
    private static final VersionDescription NO_ORIGINALS = new VersionDescription(Optional.<String>absent(),
            Optional.<Long>absent(), Optional.<Long>absent(), Optional.<String>absent());

    private final EnvironmentProjectService environmentProjectService;
    private final ScenarioStore store;

    @Autowired
    public DefaultProjectService(final EnvironmentProjectService environmentProjectService, final ScenarioStore store)
    {
        this.environmentProjectService = environmentProjectService;
        this.store = store;
    }

    @Override
    public List<JiraProject> findProjects(final String query) throws EnvironmentServiceException
    {
        return environmentProjectService.findProjects(query);
    }

    @Override
    public List<DeepProject> getDeepProjectsById(final List<Long> ids, final Optional<Long> planId)
            throws EnvironmentServiceException, PersistenceException
    {
        // No plan id means no database access; a plan without a scenario also yields no rows.
        final List<Map<String, Object>> planVersions = !planId.isPresent() ? Collections.<Map<String, Object>>emptyList()
                : store.getDatabase().run(new PlanDatabase.Work<List<Map<String, Object>>>()
        {
            @Override
            public List<Map<String, Object>> run(final Connection connection)
            {
                // Both the scenario lookup and the version read happen on the same connection
                // within one run.
                final Optional<Long> scenarioId = store.scenarioId(connection, planId.get());
                return scenarioId.isPresent() ? store.versions(connection, scenarioId.get()) : Collections.<Map<String, Object>>emptyList();
            }
        });
        // Keyed by the row's versionId as an object; plan-added rows all share the null key, and
        // the last one wins, but those rows are handled by the second pass below.
        final Map<Object, Map<String, Object>> changesByVersionId = Maps.newHashMap();
        for (Map<String, Object> row : planVersions)
        {
            changesByVersionId.put(row.get("versionId"), row);
        }
        final List<DeepProject> projects = Lists.newArrayList();
        for (DeepJiraProject project : environmentProjectService.getDeepProjectsById(ids))
        {
            final List<Version> versions = Lists.newArrayList();
            for (JiraVersion version : project.getVersions())
            {
                final VersionDescription originals = new VersionDescription(Optional.of(version.getName()), version.getStartDate(),
                        version.getReleaseDate(), version.getDescription());
                // Matches only when the row's versionId equals the host version id as an object;
                // no row means the version keeps its host values.
                final Map<String, Object> changes = changesByVersionId.get(version.getId());
                // A host version is dropped only when its row's deleted flag equals Boolean.TRUE;
                // a missing row or any other flag value keeps it.
                if (changes == null || !Boolean.TRUE.equals(changes.get("deleted")))
                {
                    // The id is the host id as a string, and the host values are kept as originals
                    // beside the merged values; for example, a row title of "Beta" over host name
                    // "Alpha" gives the name "Beta" with the original "Alpha".
                    versions.add(new Version(String.valueOf(version.getId()), withChanges(originals, changes), originals));
                }
            }
            // A second pass over all plan rows for each project, so the work grows with projects
            // times rows.
            for (Map<String, Object> row : planVersions)
            {
                // Plan-added versions have no versionId, and their projectId must equal this
                // project's id as a boxed Long; they follow the host versions, with their itemKey
                // as id.
                if (row.get("versionId") == null && Long.valueOf(project.getId()).equals(row.get("projectId")))
                {
                    versions.add(new Version((String) row.get("itemKey"), withChanges(NO_ORIGINALS, row), NO_ORIGINALS));
                }
            }
            projects.add(new PlanProject(project, versions));
        }
        return projects;
    }

    // Null changes keep the originals unchanged. Otherwise each non-null field in the row replaces
    // its original, and a null field falls back to it; for example, a row with only endDate set
    // changes only the release date.
    private static VersionDescription withChanges(final VersionDescription originals, final Map<String, Object> changes)
    {
        if (changes == null)
        {
            return originals;
        }
        return new VersionDescription(
                Optional.fromNullable((String) changes.get("title")).or(originals.getName()),
                Optional.fromNullable((Long) changes.get("startDate")).or(originals.getStartDate()),
                Optional.fromNullable((Long) changes.get("endDate")).or(originals.getReleaseDate()),
                Optional.fromNullable((String) changes.get("description")).or(originals.getDescription()));
    }

    // A host project carrying the plan's version list, with the identity fields delegated to the
    // host project.
    private static final class PlanProject implements DeepProject
    {
        private final JiraProject project;
        private final List<Version> versions;

        private PlanProject(final JiraProject project, final List<Version> versions)
        {
            this.project = project;
            this.versions = versions;
        }

        @Override
        public Iterable<Version> getOrderedVersions()
        {
            // Host versions come first in host order, followed by versions that exist only in the
            // plan.
            return versions;
        }

        @Override
        public long getId()
        {
            return project.getId();
        }

        @Override
        public String getKey()
        {
            return project.getKey();
        }

        @Override
        public String getName()
        {
            return project.getName();
        }

        @Override
        public String getAvatarUrl()
        {
            return project.getAvatarUrl();
        }
    }
}
