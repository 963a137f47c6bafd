/*
 * Starts a whole host in-process with HostMain, takes the planning plug-in's Spring context from
 * it, and drives that context end to end: launch state and default permissions, host issue events
 * reaching linked work items, work item changes written back to host issues, web actions and link
 * data over HTTP, and the unlicensed answer of a REST service. The host, context, admin user,
 * project and story points field are static and set once in start, so all tests share one host,
 * and each makes its own issue through issue and its own plan through plan, then joins them with
 * linkedStory. Issue changes go through the host's IssueService or IssueManager, as a user's edit
 * would, while JIRA.issueByKey seeds or reads the stored host issue directly.
 */
package com.alnono.roadmap.jira.common.components;

import com.alnono.plugins.jira.views.BaseAutheticatedRoadmapsView;
import com.alnono.plugins.jira.websections.PlansLinkFactory;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;
import com.alnono.roadmap.common.rest.services.scheduling.SchedulingService;
import com.atlassian.jira.plugin.webfragment.model.SimpleLink;
import com.atlassian.jira.user.UserPropertyManager;
import com.atlassian.jpo.apis.plugins.PluginNotAvailableException;
import com.alnono.roadmap.common.data.entities.permissions.IPermission;
import com.alnono.roadmap.jpo2.api.plans.DefaultPlanListingServiceBridgeProxy;
import com.alnono.plugins.jira.utils.Portfolio2PlanIds;
import com.alnono.plugins.jira.utils.RecentPlans;
import com.atlassian.jpo.issuesource.data.IssueSourceDescription;
import com.atlassian.jpo.plan.CreatePlanRequest;
import com.atlassian.jpo.plan.PlanService;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.event.type.EventDispatchOption;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.InMemoryPluginAccessor;
import com.atlassian.plugin.host.HostMain;
import com.google.common.base.Optional;
import com.alnono.roadmap.api.PluginPermission;
import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.AOExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanConfiguration;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioConfigurationPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPermissionPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.issues.IssueSyncData;
import com.alnono.roadmap.common.extensions.issues.PortfolioToJiraSyncExtension;
import com.alnono.roadmap.common.rest.entities.permissions.RestPermission;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimate;
import com.alnono.roadmap.jira.common.components.init.LaunchStateService;
import com.alnono.roadmap.jira.common.components.utils.DefaultPermissionService;

import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import javax.ws.rs.core.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The planning core's jobs in start B: launch, host issue events into the plan, plan changes into
 * the host, web actions and data providers, and the licence path.
 */
public class PortfolioHostTest {

    /**
     * Handle on the in-memory host's data, used to seed issues, custom field values and properties
     * and to read back what the plug-in wrote.
     */
    private static final InMemoryHost JIRA = InMemoryHost.get();
    private static HostMain host;
    private static ClassPathXmlApplicationContext portfolio;
    private static ApplicationUser admin;
    private static Project project;
    private static CustomField storyPoints;
    private static int port;

    /** Start B on the example host data stubs/host-data.json (time tracking on, Story and Epic types). */
    @BeforeClass
    public static void start() throws Exception {
        // Set before HostMain.start so the host loads this data.
        System.setProperty("host.data", "stubs/host-data.json");
        // Port 0 makes the OS pick a free port; the socket is closed before the host binds that
        // port, which get then uses for every request.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        host = HostMain.start(port);
        // The plug-in's Spring context, from which every test fetches its beans.
        portfolio = host.plugins.get(PortfolioAwesomeLauncher.PLUGIN_KEY);
        admin = JIRA.user("admin");
        project = JIRA.projects.get(10L);
        storyPoints = JIRA.customFields.get(10003L);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops the HTTP server started in start once all tests have run.
        host.server.stop();
    }

    @Test
    public void launchInitialisesTheNewInstance() throws Exception {
        assertTrue(portfolio.getBean(LaunchStateService.class).isLaunched());
        PortfolioConfigurationPersistence configuration = portfolio.getBean(PortfolioConfigurationPersistence.class);
        assertTrue(configuration.isInitialized());
        assertEquals(Optional.of(1), configuration.getInitState());
        // the host has "jira-users" but not "jira-software-users" or "jira-administrators"
        int groupGrants = 0;
        // Lists the plugin-target permissions with a null second argument and counts only those
        // held by a group; user grants are not counted.
        for (IPermission permission : portfolio.getBean(DefaultPermissionService.class).listPermissions(RestPermission.TARGET_PLUGIN, null)) {
            groupGrants += RestPermission.HOLDER_GROUP.equals(permission.getHolderType()) ? 1 : 0;
        }
        assertEquals(1, groupGrants);
    }

    @Test
    public void hostIssueUpdatesReachTheLinkedWorkItemAndDeletionUnlinksIt() throws Exception {
        MutableIssue issue = issue("Launch pad");
        String workItem = linkedStory(plan("days"), issue, "Launch pad");

        // One update carries a new summary and an original estimate of 960 minutes, that is 16
        // hours.
        IssueService issues = new IssueService();
        issues.update(admin, issues.validateUpdate(admin, issue.getId(),
                issues.newIssueInputParameters().setSummary("Launch tower").setOriginalEstimate("960m")));

        assertEquals("Launch tower", portfolio.getBean(PortfolioWorkItemPersistence.class).get(workItem).getTitle());
        // 16 hours are two days of eight hours
        assertEquals(Double.valueOf(2.0), portfolio.getBean(PortfolioEstimatePersistence.class)
                .getTotalEstimate(workItem, DataMode.Default).get().getEstimate());

        // the host manager hands out a copy, so an in-place update has a change log
        MutableIssue changed = new IssueManager().getIssueObject(issue.getId());
        changed.setSummary("Launch gantry");
        // The same kind of change made through IssueManager instead of IssueService must reach the
        // work item too.
        new IssueManager().updateIssue(admin, changed, EventDispatchOption.ISSUE_UPDATED, false);
        assertEquals("Launch gantry", portfolio.getBean(PortfolioWorkItemPersistence.class).get(workItem).getTitle());

        // Deleting the issue should drop every link keyed by its issue key.
        new IssueManager().deleteIssue(admin, issue, EventDispatchOption.ISSUE_UPDATED, false);
        assertTrue(portfolio.getBean(PortfolioExtensionLinkPersistence.class).getWorkItemLinkKeys(issue.getKey()).isEmpty());
    }

    @Test
    public void clearingTheOriginalEstimateDoesNotLoseTheOtherChangesOfTheEvent() throws Exception {
        MutableIssue issue = issue("Launch rail");
        // 16 × 3600 seconds is the same 16 hours as the 2.0 days stored next, so issue and work
        // item start in agreement.
        JIRA.issueByKey(issue.getKey()).setOriginalEstimate(16L * 3600);
        String workItem = linkedStory(plan("days"), issue, "Launch rail");
        portfolio.getBean(PortfolioEstimatePersistence.class).setTotalEstimate(workItem, new RestEstimate(2.0), DataMode.Default);

        // one event: a new summary and a cleared original estimate
        MutableIssue changed = new IssueManager().getIssueObject(issue.getId());
        changed.setSummary("Launch track");
        // The null original estimate must clear the work item's estimate while the summary of the
        // same event still applies.
        changed.setOriginalEstimate(null);
        new IssueManager().updateIssue(admin, changed, EventDispatchOption.ISSUE_UPDATED, false);
        assertEquals("Launch track", portfolio.getBean(PortfolioWorkItemPersistence.class).get(workItem).getTitle());
        assertFalse(portfolio.getBean(PortfolioEstimatePersistence.class).getTotalEstimate(workItem, DataMode.Default).isPresent());
    }

    @Test
    public void committedTitleEstimateAndStoryPointsReachTheHostIssue() throws Exception {
        PortfolioToJiraSyncExtension sync = portfolio.getBean(PortfolioToJiraSyncExtension.class);
        MutableIssue issue = issue("Fuel");
        // 3 × 8 × 3600 = 86,400 seconds, three days of 8 hours, matching the 3.0-day estimate set
        // below.
        JIRA.issueByKey(issue.getKey()).setOriginalEstimate(3L * 8 * 3600);
        String workItem = linkedStory(plan("days"), issue, "Fuel tanks");
        portfolio.getBean(PortfolioEstimatePersistence.class).setTotalEstimate(workItem, new RestEstimate(3.0), DataMode.Default);
        // Syncs the work item to its linked issue with the title "Fuel tanks", replacing the
        // summary "Fuel".
        sync.syncWorkItemToIssues(IssueSyncData.create(workItem, Optional.of("Fuel tanks"), Optional.<String>absent(), true));
        assertEquals("Fuel tanks", JIRA.issueByKey(issue.getKey()).getSummary());
        assertEquals(Long.valueOf(3 * 8 * 3600), JIRA.issueByKey(issue.getKey()).getEstimate());
        // the work item has no original estimates: the host's original stays
        assertEquals(Long.valueOf(3 * 8 * 3600), JIRA.issueByKey(issue.getKey()).getOriginalEstimate());

        MutableIssue story = issue("Crew");
        // A plan in points, where the 5.0 estimate is expected in the story points field as the
        // string "5".
        String pointed = linkedStory(plan("points"), story, "Crew");
        portfolio.getBean(PortfolioEstimatePersistence.class).setTotalEstimate(pointed, new RestEstimate(5.0), DataMode.Default);
        sync.syncWorkItemToIssues(IssueSyncData.createEstimateSyncFor(pointed));
        assertEquals("5", JIRA.issueByKey(story.getKey()).getCustomFieldValue(storyPoints));
    }

    @Test
    public void storyPointsTheHostAlreadyHoldsAreNotRewritten() throws Exception {
        MutableIssue story = issue("Cabin");
        // The field is seeded as the Double 5.0; a write by the sync would leave the string "5",
        // as in the previous test, so a Double still there shows the sync skipped the write.
        JIRA.issueByKey(story.getKey()).setCustomFieldValue(storyPoints, 5.0);
        String pointed = linkedStory(plan("points"), story, "Cabin");
        portfolio.getBean(PortfolioEstimatePersistence.class).setTotalEstimate(pointed, new RestEstimate(5.0), DataMode.Default);
        portfolio.getBean(PortfolioToJiraSyncExtension.class).syncWorkItemToIssues(IssueSyncData.createEstimateSyncFor(pointed));
        // the host's number stays: no update was written
        assertEquals(Double.valueOf(5.0), JIRA.issueByKey(story.getKey()).getCustomFieldValue(storyPoints));
    }

    @Test
    public void webActionsLinkFactoryAndDataProvidersReadTheHostAndThePlanDatabase() throws Exception {
        // Plan in hours, titled "Moon hours", which the link list later shows second.
        AOPlan plan = plan("hours");
        // the plan page records the plan among the user's recent plans, then shows the missing licence
        assertEquals(BaseAutheticatedRoadmapsView.LICENSE_VIOLATION, get("/secure/PortfolioPlan.jspa?id=" + plan.getId()));
        // the licence details need the plug-in's Admin permission, not a licence
        assertEquals(BaseAutheticatedRoadmapsView.PERMISSION_VIOLATION, get("/secure/PortfolioLicenseDetails.jspa"));
        // Grants the plug-in's Admin permission to the admin user; after that the licence details
        // page succeeds without a licence.
        portfolio.getBean(PortfolioPermissionPersistence.class).persistCached(new RestPermission(RestPermission.TARGET_PLUGIN, null,
                PluginPermission.Admin.name(), RestPermission.HOLDER_USER, admin.getKey()));
        assertEquals(JiraWebActionSupport.SUCCESS, get("/secure/PortfolioLicenseDetails.jspa"));

        // The base URL every plan link is expected to start with.
        JIRA.properties.put("jira.baseurl", "http://jira.example.com");
        // a plan of the newer plan service (in the teams plug-in, which exports its plan listing), opened last
        long livePlan = host.plugins.get("com.atlassian.teams").getBean(PlanService.class).createPlan(new CreatePlanRequest(
                Optional.of("Mars live"), new ArrayList<IssueSourceDescription>(), new ArrayList<Long>(), new ArrayList<Long>()));
        // Recorded after the visit to the Moon plan's page, so the live plan comes first and the
        // Moon plan second.
        RecentPlans.addPlan(portfolio.getBean(PortfolioPlanPersistence.class),
                portfolio.getBean(UserPropertyManager.class).getPropertySet(admin), Portfolio2PlanIds.format(livePlan));
        // Links for admin, built with an empty context map.
        List<SimpleLink> links = portfolio.getBean(PlansLinkFactory.class).getLinks(admin, new HashMap<String, Object>());
        assertEquals("Mars live", links.get(0).getLabel());
        // startsWith allows anything after the id; the URL is the failure message.
        assertTrue(links.get(0).getUrl(), links.get(0).getUrl().startsWith("http://jira.example.com/secure/PortfolioPlanView.jspa?id=" + livePlan));
        assertEquals("Moon hours", links.get(1).getLabel());
        assertTrue(links.get(1).getUrl(), links.get(1).getUrl().startsWith("http://jira.example.com/secure/PortfolioPlan.jspa?id=" + plan.getId()));

        // the build's version, from build.properties
        assertEquals("{\"sen\":\"Unknown\",\"version\":\"1.0.0\"}", get("/webresource-data/com.atlassian.teams:common-data.plugin"));
    }

    @Test(expected = PluginNotAvailableException.class)
    public void newerPlansAreNotAvailableWhileNoPlugInExportsTheirListing() throws Exception {
        // A new plugin accessor has no plug-in exporting the plan listing, so get throws.
        new DefaultPlanListingServiceBridgeProxy(new InMemoryPluginAccessor().getBundleContext()).get();
    }

    @Test
    public void theUnlicensedPluginAnswers402() throws Exception {
        // The host reports no valid licence, so the service is expected to refuse rather than
        // schedule.
        assertFalse(portfolio.getBean(LicenseExtension.class).getLicenseData().isValid());
        String plan = plan("days").getId();
        Response response = portfolio.getBean(SchedulingService.class).triggerScheduling(plan, 0L);
        assertEquals(402, response.getStatus());
        // The refusal's body is the licence data's own message.
        assertEquals(portfolio.getBean(LicenseExtension.class).getLicenseData().getMessage(), response.getEntity());
    }

    private static String get(String path) throws Exception {
        // \A matches only at the start of input, so next() returns the whole body, and an empty
        // body makes it throw NoSuchElementException; closing the Scanner closes the stream.
        try (Scanner answer = new Scanner(new URL("http://127.0.0.1:" + port + path).openStream(), "UTF-8")) {
            return answer.useDelimiter("\\A").next();
        }
    }

    private static MutableIssue issue(String summary) {
        IssueService issues = new IssueService();
        // Created as admin in the shared project through validateCreate and create, with the given
        // summary.
        return issues.create(admin, issues.validateCreate(admin, issues.newIssueInputParameters()
                .setProjectId(project.getId()).setIssueTypeId("1").setSummary(summary))).getIssue();
    }

    /** A plan of the unit that syncs stories' titles and estimates both ways. */
    private static AOPlan plan(String planningUnit) throws Exception {
        IPlan newPlan = mock(IPlan.class);
        when(newPlan.getTitle()).thenReturn("Moon " + planningUnit);
        // The stored plan comes with its configuration row; the cast relies on the persistence
        // returning its AO entity.
        AOPlan plan = (AOPlan) portfolio.getBean(PortfolioPlanPersistence.class).persist(newPlan);
        AOPlanConfiguration configuration = plan.getAOPlanConfiguration();
        // The unit is "days", "points" or "hours" in these tests; with 8 hours a day, 16 hours
        // become 2.0 days.
        configuration.setPlanningUnit(planningUnit);
        configuration.setHoursPerDay(8.0);
        // Turning on story, summary and estimate sync lets changes flow both ways; save writes the
        // row, without which the settings stay in memory only.
        configuration.setSyncStories(true);
        configuration.setSyncSummary(true);
        configuration.setSyncEstimates(true);
        configuration.save();
        return plan;
    }

    private static String linkedStory(AOPlan plan, MutableIssue issue, String title) throws Exception {
        IWorkItem newStory = mock(IWorkItem.class);
        when(newStory.getTitle()).thenReturn(title);
        when(newStory.getType()).thenReturn(WorkItems.Types.STORY);
        when(newStory.getPlan()).thenReturn(plan);
        AOWorkItem story = (AOWorkItem) portfolio.getBean(PortfolioWorkItemPersistence.class).persist(newStory);
        // Link row created directly: the extension key "jira-issue" and the issue key tie the work
        // item to the host issue, the link the sync and the deletion test rely on.
        AOExtensionLink link = portfolio.getBean(ActiveObjectsUtilities.class).getAccessor().create(AOExtensionLink.class);
        link.setExtensionKey("jira-issue");
        link.setExtensionLink(issue.getKey());
        link.setAOWorkItem(story);
        link.save();
        // The work item id is the key the tests pass to the persistence beans.
        return story.getId();
    }
}
