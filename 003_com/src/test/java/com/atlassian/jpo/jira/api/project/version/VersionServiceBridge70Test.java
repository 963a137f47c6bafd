/*
 * Exercises a version bridge against the in-memory host, using the same validate-then-act sequence
 * for creating and updating versions. The first test creates a version, reads it back by id and
 * renames it. The second builds a version without a name and expects validation to fail, create to
 * return an invalid outcome and no version to be stored. Each test resets the host itself, and it
 * is reset again afterwards.
 */
package com.atlassian.jpo.jira.api.project.version;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.ServiceOutcome;
import com.atlassian.jira.bc.project.version.VersionService;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VersionServiceBridge70Test
{
    private final VersionServiceBridge bridge = new VersionServiceBridge70(new VersionService());

    @After
    public void resetHost()
    {
        InMemoryHost.reset();
    }

    @Test
    public void createsAndRenamesAVersionInTheHost()
    {
        final InMemoryHost host = InMemoryHost.reset();
        final ApplicationUser admin = host.addUser(new ApplicationUser("admin", "Admin", "admin@example.com"));
        final Project project = new Project(host.nextId(), "PLAN", "Plan");
        host.projects.put(project.getId(), project);

        final VersionService.VersionBuilderValidationResult createValidation = bridge.validateCreate(admin,
                bridge.newVersionBuilder().projectId(project.getId()).name("1.0").description("first"));
        final ServiceOutcome<Version> created = bridge.create(admin, createValidation);
        assertTrue(created.isValid());

        final Version stored = bridge.getVersionById(admin, created.get().getId()).getVersion();
        assertEquals("1.0", stored.getName());
        assertEquals(project.getId(), stored.getProjectId());

        // The rename goes through validateUpdate and then update, and is checked in the host's
        // version map directly rather than through the bridge.
        bridge.update(admin, bridge.validateUpdate(admin, bridge.newVersionBuilder(stored).name("1.1")));
        assertEquals("1.1", host.versions.get(stored.getId()).getName());
    }

    @Test
    public void refusesAVersionWithoutAName()
    {
        final InMemoryHost host = InMemoryHost.reset();
        final Project project = new Project(host.nextId(), "PLAN", "Plan");
        host.projects.put(project.getId(), project);

        final VersionService.VersionBuilderValidationResult validation = bridge.validateCreate(null, bridge.newVersionBuilder().projectId(project.getId()));
        assertFalse(validation.isValid());
        // Create is still called with the failed validation, to show that it yields an invalid
        // outcome and stores nothing.
        assertFalse(bridge.create(null, validation).isValid());
        assertTrue(host.versions.isEmpty());
    }
}
