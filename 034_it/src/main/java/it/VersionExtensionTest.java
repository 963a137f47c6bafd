/*
 * Integration tests, run inside the plugin container, that drive the version extension and check
 * its results against what Jira's VersionManager holds. Each test logs in as the user named by
 * @Login and gets its project from the method rule, keyed by the class named in @Projects. Where
 * needed it seeds versions directly with VersionManager, then calls createVersion or findVersions
 * and checks the outcome. The creation tests cover success, a missing permission and an unknown
 * project. The lookup tests cover field mapping, exclusion by id, the result limit with its
 * moreAvailable flag, name search and what each kind of user may see.
 */
package it;

import static com.atlassian.jpo.env.test.utils.User.ADMIN;
import static com.atlassian.jpo.env.test.utils.User.NON_ADMIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jpo.env.test.utils.ProjectDefinition;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestClassRule;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestMethodRule;
import com.atlassian.jpo.env.test.utils.WiredTestRuleFactory;
import com.atlassian.jpo.env.test.utils.WiredTestUtils;
import com.atlassian.jpo.env.test.utils.annotations.AgileRequirements;
import com.atlassian.jpo.env.test.utils.annotations.Login;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.extensions.projects.ProjectNotFoundException;
import com.alnono.roadmap.common.extensions.versions.CreateVersionPermissionException;
import com.alnono.roadmap.common.extensions.versions.CreateVersionRequest;
import com.alnono.roadmap.common.extensions.versions.ListVersionResult;
import com.alnono.roadmap.common.extensions.versions.VersionData;
import com.alnono.roadmap.common.extensions.versions.VersionExtension;

import it.testdata.InvisibleToNonAdminProject;
import it.testdata.ReadOnlyToNonAdminProject;
import it.testdata.ScrumProject;

import java.util.Date;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
public class VersionExtensionTest {
    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    private final VersionExtension versionExtension;
    private final VersionManager versionManager;

    /**
     * Project definition for the lookup tests: a standard project whose key and name are both
     * VETPD, created through the admin user. The lookup tests count versions in it, so they rely
     * on it holding only the versions each test creates.
     */
    private static class VersionExtensionTestProjectDefinition implements ProjectDefinition {
        private static final String PROJECT_KEY = "VETPD";

        public Project instantiate(WiredTestUtils utils) throws Exception {
            return utils.getProjectUtils().createStandardProject(utils.getUserUtils().getAdminUser(), PROJECT_KEY, PROJECT_KEY);
        }
    }

    /**
     * The runner builds the test class and supplies the extension and the VersionManager; the
     * class has no no-argument constructor, so JUnit's default runner could not build it.
     */
    public VersionExtensionTest(VersionExtension versionExtension, VersionManager versionManager) {
        this.versionExtension = versionExtension;
        this.versionManager = versionManager;
    }

    @Test
    @Login(user = ADMIN)
    @AgileRequirements(installed = true)
    @Projects( {ScrumProject.class})
    public void testCreateVersion() throws Exception {
        Project scrumProject = wiredIntegrationTestRule.getProject(ScrumProject.class);

        // The request is an anonymous class: the project id of the set-up Scrum project, a fixed
        // name and description, and null start and end dates, which this test does not check.
        CreateVersionRequest request = new CreateVersionRequest() {
            @Override
            public Long getProjectId() {
                return scrumProject.getId();
            }

            @Override
            public String getName() {
                return "Foo";
            }

            @Override
            public String getDescription() {
                return "Desc";
            }

            @Override
            public Long getStartDateUTC() {
                return null;
            }

            @Override
            public Long getEndDateUTC() {
                return null;
            }
        };
        // createVersion returns the new id; reading it back through VersionManager checks what was
        // actually stored, not just what the extension reports.
        Long versionId = versionExtension.createVersion(request);
        Version persisted = versionManager.getVersion(versionId);
        assertEquals("Foo", persisted.getName());
        assertEquals("Desc", persisted.getDescription());
        assertEquals(scrumProject.getId(), persisted.getProjectId());
    }

    /**
     * The request matches the admin case but runs as NON_ADMIN; the test passes only if
     * createVersion throws CreateVersionPermissionException, so no assertion follows the call.
     */
    @Test(expected = CreateVersionPermissionException.class)
    @Login(user = NON_ADMIN)
    @AgileRequirements(installed = true)
    @Projects( {ScrumProject.class})
    public void testCreateVersionNoPermission() throws Exception {
        Project scrumProject = wiredIntegrationTestRule.getProject(ScrumProject.class);

        CreateVersionRequest request = new CreateVersionRequest() {
            @Override
            public Long getProjectId() {
                return scrumProject.getId();
            }

            @Override
            public String getName() {
                return "Foo";
            }

            @Override
            public String getDescription() {
                return "Desc";
            }

            @Override
            public Long getStartDateUTC() {
                return null;
            }

            @Override
            public Long getEndDateUTC() {
                return null;
            }
        };
        versionExtension.createVersion(request);
    }

    @Test(expected = ProjectNotFoundException.class)
    @Login(user = NON_ADMIN)
    public void testCreateVersionNoProject() throws Exception {
        // No @Projects here, so nothing is set up and 999999 is taken to match no project. Even
        // though NON_ADMIN is logged in, the test expects ProjectNotFoundException and not a
        // permission failure.
        final long nonExistentId = 999999L;

        CreateVersionRequest request = new CreateVersionRequest() {
            @Override
            public Long getProjectId() {
                return nonExistentId;
            }

            @Override
            public String getName() {
                return "Foo";
            }

            @Override
            public String getDescription() {
                return "Desc";
            }

            @Override
            public Long getStartDateUTC() {
                return null;
            }

            @Override
            public Long getEndDateUTC() {
                return null;
            }
        };
        versionExtension.createVersion(request);
    }

    @Test
    @Login(user = ADMIN)
    @Projects( { VersionExtensionTestProjectDefinition.class })
    public void testExcluded() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(VersionExtensionTestProjectDefinition.class);

        List<Version> created = Lists.newArrayList();

        // Creates 45 versions named Version 0 to Version 44 and keeps each one, so three ids can
        // be picked by index below.
        for (int i = 0; i < 45; i++) {
            Version version = versionManager.createVersion("Version " + i, null, "Foo", project.getId(), null);
            created.add(version);
        }

        // Excludes the versions at indexes 17, 21 and 42, with no search term and a limit of 100.
        // That leaves 45 - 3 = 42, which is under the limit, so moreAvailable must be false.
        ListVersionResult versions = versionExtension.findVersions(project.getId(), null, Sets.newHashSet(
                created.get(17).getId(),
                created.get(21).getId(),
                created.get(42).getId()
        ), 100);
        assertEquals(42, versions.getVersions().size());
        assertFalse(versions.isMoreAvailable());
    }

    @Test
    @Login(user = ADMIN)
    @Projects( { VersionExtensionTestProjectDefinition.class })
    public void testBaseRetrieval() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(VersionExtensionTestProjectDefinition.class);
        // Six-argument form with start date new Date(0) and release date new Date(1), one
        // millisecond apart, so the assertions below can tell the two dates apart.
        Version originalVersion = versionManager.createVersion("Name", new Date(0), new Date(1), "Description", project.getId(), null);

        ListVersionResult versions = versionExtension.findVersions(project.getId(), null, null, 100);
        assertEquals(1, versions.getVersions().size());
        assertFalse(versions.isMoreAvailable());

        // Each field of the returned VersionData is compared with what was stored, which checks
        // that start and release dates are not swapped.
        VersionData version = versions.getVersions().get(0);
        assertEquals(originalVersion.getId(), version.getId());
        assertEquals("Name", version.getName());
        assertEquals("Description", version.getDescription());
        assertEquals(new Date(0), version.getStartDate());
        assertEquals(new Date(1), version.getReleaseDate());
    }

    @Test
    @Login(user = ADMIN)
    @Projects( { VersionExtensionTestProjectDefinition.class })
    public void testLimitNoSearchTerm() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(VersionExtensionTestProjectDefinition.class);

        // 51 versions against a limit of 50: the result is cut to 50 entries, and the one left
        // over must set moreAvailable.
        for (int i = 0; i < 51; i++) {
            versionManager.createVersion("Version " + i, null, "Foo", project.getId(), null);
        }

        ListVersionResult versions = versionExtension.findVersions(project.getId(), null, null, 50);
        assertEquals(50, versions.getVersions().size());
        assertTrue(versions.isMoreAvailable());
    }

    @Test
    @Login(user = ADMIN)
    @Projects( { VersionExtensionTestProjectDefinition.class })
    public void testLimitWithSearchTerm() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(VersionExtensionTestProjectDefinition.class);

        for (int i = 0; i < 51; i++) {
            versionManager.createVersion("Version " + i, null, "Foo", project.getId(), null);
        }

        // Every name begins with Version, so all 51 match the term; the limit and the
        // moreAvailable flag must work for searches as well.
        ListVersionResult versions = versionExtension.findVersions(project.getId(), "Version", null, 50);
        assertEquals(50, versions.getVersions().size());
        assertTrue(versions.isMoreAvailable());
    }

    @Test
    @Login(user = ADMIN)
    @Projects( { VersionExtensionTestProjectDefinition.class })
    public void testSearchTerm() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(VersionExtensionTestProjectDefinition.class);

        // foo is a name only in the first version and a description only in the second, and bang
        // matches neither. The test expects one hit, so the term must be matched against names,
        // not descriptions.
        versionManager.createVersion("foo", null, "bar", project.getId(), null);
        versionManager.createVersion("bar", null, "foo", project.getId(), null);
        versionManager.createVersion("bang", null, "bang", project.getId(), null);

        ListVersionResult versions = versionExtension.findVersions(project.getId(), "foo", null, 100);
        assertEquals(1, versions.getVersions().size());
        assertFalse(versions.isMoreAvailable());
    }

    @Test
    @Login(user = ADMIN)
    @Projects( { VersionExtensionTestProjectDefinition.class })
    public void testNonExistingRetrieval() throws Exception {
        // Listing versions for an id with no project must return an empty list rather than throw,
        // unlike createVersion for an unknown project.
        final long nonExistentId = 999999L;
        ListVersionResult versions = versionExtension.findVersions(nonExistentId, null, null, 100);
        assertEquals(0, versions.getVersions().size());
    }

    @Test
    @Login(user = NON_ADMIN)
    @Projects( { ReadOnlyToNonAdminProject.class })
    public void testReadOnlyAccessRetrieval() throws Exception {
        // Read-only access is enough to list versions: the count must equal the project's own
        // version count.
        Project readOnlyToNonAdminProject = wiredIntegrationTestRule.getProject(ReadOnlyToNonAdminProject.class);
        ListVersionResult versions = versionExtension.findVersions(readOnlyToNonAdminProject.getId(), null, null, 100);
        assertEquals(readOnlyToNonAdminProject.getVersions().size(), versions.getVersions().size());
    }

    @Test
    @Login(user = NON_ADMIN)
    @Projects( { InvisibleToNonAdminProject.class })
    public void testInvisibleAccessRetrieval() throws Exception {
        // For a project NON_ADMIN cannot see, the result is an empty list rather than an
        // exception.
        Project invisibleToNonAdminProject = wiredIntegrationTestRule.getProject(InvisibleToNonAdminProject.class);
        ListVersionResult versions = versionExtension.findVersions(invisibleToNonAdminProject.getId(), null, null, 100);
        assertEquals(0, versions.getVersions().size());
    }

    @Test
    @Login(user = ADMIN)
    @Projects( { InvisibleToNonAdminProject.class })
    public void testInvisibleAccessRetrievalForAdmin() throws Exception {
        // The same project as ADMIN: every version the project holds must come back. This shows
        // that the empty list above comes from access, not from a project with no versions.
        Project invisibleToNonAdminProject = wiredIntegrationTestRule.getProject(InvisibleToNonAdminProject.class);
        ListVersionResult versions = versionExtension.findVersions(invisibleToNonAdminProject.getId(), null, null, 100);
        assertEquals(invisibleToNonAdminProject.getVersions().size(), versions.getVersions().size());
    }
}
