/*
 * Integration tests that run inside the plugin container and check the release extension against
 * real Jira versions. Each sync test creates a version through the VersionManager and sends the
 * extension a bulk sync request that targets it. That request holds a mocked
 * ValidReleaseSyncRequest with a single sync flag turned on, plus the new value. The test then
 * reads the version back and checks name and dates. Dates are compared only against the midpoint
 * between the default start and release instants. The retrieval tests ask for enrichment data by
 * version-id links. Login and project annotations choose the acting user and the project each test
 * runs in.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.project.version.VersionManager;
import com.atlassian.jpo.env.test.utils.ProjectDefinition;
import com.atlassian.jpo.env.test.utils.User;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestClassRule;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestMethodRule;
import com.atlassian.jpo.env.test.utils.WiredTestRuleFactory;
import com.atlassian.jpo.env.test.utils.WiredTestUtils;
import com.atlassian.jpo.env.test.utils.annotations.Login;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.collect.Iterables;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtension;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionDataRequest;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.alnono.roadmap.common.extensions.releases.ReleaseSyncResult;
import com.alnono.roadmap.common.extensions.releases.ReleasesExtensionData;
import com.alnono.roadmap.common.extensions.releases.VersionsBulkSyncRequest;
import com.alnono.roadmap.common.handlers.sync.releases.ValidReleaseSyncRequest;
import com.alnono.roadmap.common.handlers.sync.releases.VersionsBulkSyncRequestImpl;

import it.testdata.InvisibleToNonAdminProject;
import it.testdata.ReadOnlyToNonAdminProject;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.annotation.Nonnull;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * JUnit alone cannot construct a class whose only constructor takes arguments, so this runner
 * supplies the ReleaseExtension and VersionManager instances.
 */
@RunWith(AtlassianPluginsTestRunner.class)
public class ReleaseExtensionTest {

    /**
     * Name given to every default version; the rename tests use it doubled,
     * "versionNameversionName", as the new name.
     */
    private static final String VERSION_NAME = "versionName";
    private static final String VERSION_DESCRIPTION = "versionDescription";
    
    /**
     * Default start date, the epoch; paired with RELEASE_INSTANT so every date check can tell the
     * two apart by a single midpoint.
     */
    private static final long START_INSTANT = 0;
    /**
     * Default release date in epoch milliseconds; half of it, 61617115617, is the threshold used
     * by assertStart and assertRelease.
     */
    private static final long RELEASE_INSTANT = 123234231234L;

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();
    @ClassRule
    public final static WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory
            .classRule();
    /**
     * The component under test; both synchronizeReleaseData and getReleasesExtensionData are
     * called on it.
     */
    private final ReleaseExtension releaseExtension;

    /**
     * Used to create the versions a test starts from and to read them back by id after a sync.
     */
    private final VersionManager versionManager;

    public ReleaseExtensionTest(ReleaseExtension releaseExtension, VersionManager versionManager) {
        this.releaseExtension = releaseExtension;
        this.versionManager = versionManager;
    }
    

    /**
     * An admin renames a version; the sync must report no violations, and both dates must stay on
     * their original side of the midpoint.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testNameUpdate() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);
        Version originalVersion = createDefaultVersion(project);

        // Arguments are the target version ids as strings, the mocked flags, new start instant,
        // new release instant and new name; only the name slot is filled here.
        VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(
                Sets.newHashSet(originalVersion.getId().toString()),
                createNameUpdate(),
                null,
                null,
                VERSION_NAME + VERSION_NAME);

        // An empty violation list is how success is recognised; no other result field is checked.
        ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
        assertTrue(result.getViolationMessages().isEmpty());

        // The version is read back by id so the assertions see the stored state after the sync.
        Version resultVersion = versionManager.getVersion(originalVersion.getId());
        assertEquals(VERSION_NAME + VERSION_NAME, resultVersion.getName());
        assertStart(resultVersion.getStartDate().getTime());
        assertRelease(resultVersion.getReleaseDate().getTime());
    }
    
    /**
     * The same rename as testNameUpdate run as the non-admin user on an admin-created project;
     * exactly one violation is expected and none of the three fields may change.
     */
    @Test
    @Login(user = User.NON_ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testNameUpdateNonAdmin() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);
        Version originalVersion = createDefaultVersion(project);

        VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(Sets.newHashSet(originalVersion.getId()
                .toString()),
                createNameUpdate(),
                null,
                null,
                VERSION_NAME + VERSION_NAME);

        ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
        assertFalse(result.getViolationMessages().isEmpty());
        assertEquals(1, result.getViolationMessages().size());

        Version resultVersion = versionManager.getVersion(originalVersion.getId());
        assertEquals(originalVersion.getName(), resultVersion.getName());
        assertEquals(originalVersion.getStartDate().getTime(), resultVersion.getStartDate().getTime());
        assertEquals(originalVersion.getReleaseDate().getTime(), resultVersion.getReleaseDate().getTime());
    }

    /**
     * Moves the start date to RELEASE_INSTANT while the release date keeps its default.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testStartUpdate() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);
        Version originalVersion = createDefaultVersion(project);

        // The third argument carries the new start instant; the release and name slots stay null
        // because only isSyncStartDate is stubbed true.
        VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(
                Sets.newHashSet(originalVersion.getId().toString()),
                createStartUpdate(),
                RELEASE_INSTANT,
                null,
                null);

        ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
        assertTrue(result.getViolationMessages().isEmpty());

        Version resultVersion = versionManager.getVersion(originalVersion.getId());
        assertEquals(VERSION_NAME, resultVersion.getName());
        // assertRelease on the start date is intended: the new start is 123234231234, which is
        // above the midpoint 61617115617.
        assertRelease(resultVersion.getStartDate().getTime());
        assertRelease(resultVersion.getReleaseDate().getTime());
    }

    /**
     * A null start instant with the start flag set clears the start date, which getStartDate then
     * returns as null.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testStartUpdateToNull() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);
        Version originalVersion = createDefaultVersion(project);

        VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(
                Sets.newHashSet(originalVersion.getId().toString()),
                createStartUpdate(),
                null,
                null,
                null);

        ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
        assertTrue(result.getViolationMessages().isEmpty());

        Version resultVersion = versionManager.getVersion(originalVersion.getId());
        assertEquals(VERSION_NAME, resultVersion.getName());
        assertNull(resultVersion.getStartDate());
        assertRelease(resultVersion.getReleaseDate().getTime());
    }

    /**
     * Sets the release date to 1L, one millisecond after the epoch, so both dates end up below the
     * midpoint.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testEndUpdate() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);
        Version originalVersion = createDefaultVersion(project);

        // The fourth argument carries the new release instant.
        VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(
                Sets.newHashSet(originalVersion.getId().toString()),
                createReleaseUpdate(),
                null,
                1L,
                null);

        ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
        assertTrue(result.getViolationMessages().isEmpty());

        Version resultVersion = versionManager.getVersion(originalVersion.getId());
        assertEquals(VERSION_NAME, resultVersion.getName());
        assertStart(resultVersion.getStartDate().getTime());
        // assertStart on the release date is intended: 1 is below 61617115617.
        assertStart(resultVersion.getReleaseDate().getTime());
    }

    /**
     * Renames to a name that no other version in the project holds, so the sync reports no
     * violations.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testUpdateDuplicateVersionName() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);
        Version originalVersion = createDefaultVersion(project);

        VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(
                Sets.newHashSet(originalVersion.getId().toString()),
                createNameUpdate(),
                null,
                null,
                VERSION_NAME + VERSION_NAME);

        ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
        assertTrue(result.getViolationMessages().isEmpty());

        Version resultVersion = versionManager.getVersion(originalVersion.getId());
        assertEquals(VERSION_NAME + VERSION_NAME, resultVersion.getName());
        assertStart(resultVersion.getStartDate().getTime());
        assertRelease(resultVersion.getReleaseDate().getTime());
    }

    /**
     * A null release instant with the release flag set clears the release date while the start
     * date is kept.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testReleaseUpdateToNull() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);
        Version originalVersion = createDefaultVersion(project);

        VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(
                Sets.newHashSet(originalVersion.getId().toString()),
                createReleaseUpdate(),
                null,
                null,
                null);

        ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
        assertTrue(result.getViolationMessages().isEmpty());

        Version resultVersion = versionManager.getVersion(originalVersion.getId());
        assertEquals(VERSION_NAME, resultVersion.getName());
        assertNull(resultVersion.getReleaseDate());
        assertStart(resultVersion.getStartDate().getTime());
    }

    /**
     * A second version already holding the target name must block the rename: one violation, and
     * the original keeps its name and dates.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testNameUpdateWithDuplicateName() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);
        Version originalVersion = createDefaultVersion(project);
        // Created before the sync so the name clash exists when the extension runs; its dates
        // match the default instants written as literals.
        Version blockingVersion =
                versionManager
                        .createVersion(VERSION_NAME + VERSION_NAME, new Date(0), new Date(123234231234L), VERSION_DESCRIPTION, project.getId(), null);

        VersionsBulkSyncRequest request = new VersionsBulkSyncRequestImpl(
                Sets.newHashSet(originalVersion.getId().toString()),
                createNameUpdate(),
                null,
                null,
                blockingVersion.getName());

        ReleaseSyncResult result = releaseExtension.synchronizeReleaseData(request);
        assertEquals(1, result.getViolationMessages().size());

        Version resultVersion = versionManager.getVersion(originalVersion.getId());
        assertEquals(VERSION_NAME, resultVersion.getName());
        assertStart(resultVersion.getStartDate().getTime());
        assertRelease(resultVersion.getReleaseDate().getTime());
    }

    /**
     * Fetches enrichment data for one version by its id link and checks each field against what
     * createDefaultVersion and the project definition set.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testSuccessfulRetrieval() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);

        final Version originalVersion = createDefaultVersion(project);

        // getExtensionLinks returns a one-element set holding the version id; the outer
        // Sets.newHashSet copies the inner set.
        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet(originalVersion.getId().toString()));
            }
        };

        ReleasesExtensionData versions = releaseExtension.getReleasesExtensionData(request);
        // The enrichment map is keyed by the same link string that was requested.
        ReleaseExtensionLinkData resultData =
                versions.getEnrichtmentData().get(originalVersion.getId().toString());
        assertEquals(ReleaseExtensionTestProjectDefinitionAdmin.PROJECT_KEY, resultData.getProjectKey());
        // Project name equals PROJECT_KEY because the project definition passes the key as both
        // key and name.
        assertEquals(ReleaseExtensionTestProjectDefinitionAdmin.PROJECT_KEY, resultData.getProjectName());
        assertEquals(VERSION_DESCRIPTION, resultData.getVersionDescription());
        assertEquals(VERSION_NAME, resultData.getVersionName());
        assertEquals(originalVersion.getId().toString(), resultData.getLink());
    }
    
    /**
     * A numeric link that matches no version yields an empty map, not an exception.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testUnknownVersionId() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);

        createDefaultVersion(project);

        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet("99999"));
            }
        };

        ReleasesExtensionData versions = releaseExtension.getReleasesExtensionData(request);
        assertTrue(versions.getEnrichtmentData().isEmpty());
    }

    /**
     * A link that is not a number is likewise dropped, leaving the map empty.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testStringLink() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);

        createDefaultVersion(project);

        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet("lnk"));
            }
        };

        ReleasesExtensionData versions = releaseExtension.getReleasesExtensionData(request);
        assertTrue(versions.getEnrichtmentData().isEmpty());
    }

    /**
     * An empty link set is accepted and yields an empty map.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(ReleaseExtensionTestProjectDefinitionAdmin.class)
    public void testEmptyStringLinkSetIsOk() throws Exception {
        Project project = wiredIntegrationTestRule.getProject(ReleaseExtensionTestProjectDefinitionAdmin.class);

        createDefaultVersion(project);

        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.<String>newHashSet());
            }
        };

        ReleasesExtensionData versions = releaseExtension.getReleasesExtensionData(request);
        assertTrue(versions.getEnrichtmentData().isEmpty());
    }
    
    /**
     * The version comes from the project definition, since no version is created here; getLast
     * throws on an empty collection, so the project must have at least one version.
     */
    @Test
    @Login(user = User.NON_ADMIN)
    @Projects(InvisibleToNonAdminProject.class)
    public void testNonAdminGetsNoVersionInformation() throws Exception {
        final Project project = wiredIntegrationTestRule.getProject(InvisibleToNonAdminProject.class);

        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet(getVersionId(project.getVersions())));
            }
        };

        ReleasesExtensionData data = releaseExtension.getReleasesExtensionData(request);
        assertTrue(data.getEnrichtmentData().isEmpty());
    }
    
    /**
     * Same request as above but logged in as admin, who receives exactly one entry.
     */
    @Test
    @Login(user = User.ADMIN)
    @Projects(InvisibleToNonAdminProject.class)
    public void testAdminGetsVersionInformation() throws Exception {
        final Project project = wiredIntegrationTestRule.getProject(InvisibleToNonAdminProject.class);

        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet(getVersionId(project.getVersions())));
            }
        };

        ReleasesExtensionData data = releaseExtension.getReleasesExtensionData(request);
        assertEquals(1, data.getEnrichtmentData().size());
    }
    
    /**
     * On a project the non-admin can only read, version data is still returned: one entry is
     * expected.
     */
    @Test
    @Login(user = User.NON_ADMIN)
    @Projects(ReadOnlyToNonAdminProject.class)
    public void testNonAdminGetsNoVersionInformationForReadOnlyProject() throws Exception {
        final Project project = wiredIntegrationTestRule.getProject(ReadOnlyToNonAdminProject.class);

        ReleaseExtensionDataRequest request = new ReleaseExtensionDataRequest() {
            @Nonnull
            @Override
            public Set<String> getExtensionLinks() {
                return Sets.newHashSet(Sets.newHashSet(getVersionId(project.getVersions())));
            }
        };

        ReleasesExtensionData data = releaseExtension.getReleasesExtensionData(request);
        assertEquals(1, data.getEnrichtmentData().size());
    }

    /**
     * Creates a version with the default name, description and instants in the given project; each
     * call adds a new version.
     */
    private Version createDefaultVersion(Project project) throws CreateException {
        return versionManager
                .createVersion(VERSION_NAME, new Date(START_INSTANT), new Date(RELEASE_INSTANT), VERSION_DESCRIPTION, project.getId(), null);
    }

    /**
     * Mockito returns false for unstubbed boolean methods, so this request enables name sync only;
     * the start and release date flags stay off.
     */
    private static ValidReleaseSyncRequest createNameUpdate() {
        ValidReleaseSyncRequest mock = mock(ValidReleaseSyncRequest.class);
        when(mock.isSyncName()).thenReturn(true);
        return mock;
    }

    /**
     * Enables start-date sync only; the name and release-date flags keep Mockito's default false.
     */
    private ValidReleaseSyncRequest createStartUpdate() {
        ValidReleaseSyncRequest mock = mock(ValidReleaseSyncRequest.class);
        when(mock.isSyncStartDate()).thenReturn(true);
        return mock;
    }

    /**
     * Enables release-date sync only, by the same rule.
     */
    private ValidReleaseSyncRequest createReleaseUpdate() {
        ValidReleaseSyncRequest mock = mock(ValidReleaseSyncRequest.class);
        when(mock.isSyncReleaseDate()).thenReturn(true);
        return mock;
    }

    // 61617115617 is the midpoint between START_INSTANT and RELEASE_INSTANT
    private void assertRelease(long time) {
        // Strictly greater, so a time equal to the midpoint fails both this helper and
        // assertStart.
        assertTrue(time > 61617115617L);
    }

    /**
     * Strictly less; for example 0 and 1 pass, 123234231234 fails.
     */
    private void assertStart(long time) {
        assertTrue(time < 61617115617L);
    }

    /**
     * Takes the last version in the given collection and returns its id as a string, the form the
     * extension expects as a link.
     */
    private String getVersionId(Collection<Version> versions) {
        Version version = Iterables.getLast(versions);
        return version.getId().toString();
    }

    private static class ReleaseExtensionTestProjectDefinitionAdmin implements ProjectDefinition {

        public static final String PROJECT_KEY = "RETPDA";

        @Override
        public Project instantiate(WiredTestUtils utils) throws Exception {
            return utils
                    .getProjectUtils()
                    .createStandardProject(utils.getUserUtils().getAdminUser(), PROJECT_KEY, PROJECT_KEY);
        }
    }

}
