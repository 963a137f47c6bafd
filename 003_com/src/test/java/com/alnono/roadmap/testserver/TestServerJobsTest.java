/*
 * Starts the test server once on a free loopback port with an in-memory HSQLDB database and stores
 * a plan directly through the persistence classes. It then drives the server's REST endpoints over
 * HTTP, checking status codes and fragments of the JSON bodies. The stored plan holds two scrum
 * teams, a person with a resource in the first team, a sprint of that team, a release in its own
 * stream linked to host version 42, an epic and two estimated stories, the first of which also has
 * the release and a team assignment. The plan's ids live in static fields read by every test. All
 * tests share one database and none resets it, so writes made by one test stay for the rest.
 */
package com.alnono.roadmap.testserver;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.people.PlanningMode;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.AOExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOPersonPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOResourcePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOSprint;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeamPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AORelease;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOReleasePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStreamPersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.ao.port.PlanExportCache;
import com.alnono.roadmap.common.data.persistence.ao.port.PlanXml;
import com.alnono.roadmap.testserver.ao.TestServerActiveObjectsAccessor;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableSet;
import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The jobs of the test server, through its REST on a loopback port, on a plan stored beforehand
 * through the persistence services in the server's (in-memory) database.
 */
public class TestServerJobsTest {

    /**
     * Static because it is started in the class-level setup and stopped in the class-level
     * teardown.
     */
    private static TestServer server;
    private static String base;
    /**
     * Filled by storePlan and used to build request paths and bodies.
     */
    private static String planId, teamId, otherTeamId, streamId, resourceId, sprintId, releaseId, epicId, storyId, otherStoryId;

    @BeforeClass
    public static void startServerAndStorePlan() throws Exception {
        // Set before the server is created so they are in place when it opens its database; a mem:
        // URL keeps the data inside this JVM only.
        System.setProperty("jdbc_url", "jdbc:hsqldb:mem:testserverjobs");
        System.setProperty("jdbc_user", "SA");
        System.setProperty("jdbc_password", "");
        System.setProperty("jdbc_schema", "PUBLIC");
        int port;
        // Binding port 0 lets the system pick a free port; the socket is closed again so the
        // server can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        base = "http://localhost:" + port;
        // Counted down by the started callback; the failed callback does nothing, so a start
        // failure shows up as the 60-second wait timing out.
        final CountDownLatch started = new CountDownLatch(1);
        server = new TestServer();
        server.run(port, new ITestServerCallback() {
            public void started() { started.countDown(); }
            public void failed() { }
            public void closePortReservation() { }
        });
        assertTrue("test server started", started.await(60, TimeUnit.SECONDS));
        // The plan is stored only after the server is up, through an accessor created in the test
        // rather than through REST.
        storePlan(new ActiveObjectsUtilities(TestServerActiveObjectsAccessor.createInstance()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Persists each entity from a mock with only a few getters stubbed, in dependency order: plan,
     * teams, person, resource, sprint, release, then work items. The links between them come last,
     * because they need the stored ids.
     */
    private static void storePlan(ActiveObjectsUtilities u) throws Exception {
        IPlan newPlan = mock(IPlan.class);
        when(newPlan.getTitle()).thenReturn("Plan A");
        IPlan plan = new AOPlanPersistence(u).persist(newPlan);
        planId = plan.getId();
        ITeam team = new AOTeamPersistence(u).persist(team(plan, "Team 1"));
        teamId = team.getId();
        otherTeamId = new AOTeamPersistence(u).persist(team(plan, "Team 2")).getId();
        IPerson newPerson = mock(IPerson.class);
        when(newPerson.getTitle()).thenReturn("Alice");
        when(newPerson.getPlan()).thenReturn(plan);
        when(newPerson.getExternalId()).thenReturn(Optional.of("alice"));
        IPerson person = new AOPersonPersistence(u).persist(newPerson);
        IResource newResource = mock(IResource.class);
        when(newResource.getPerson()).thenReturn(person);
        when(newResource.getTeam()).thenReturn(team);
        when(newResource.getAvailability()).thenReturn(1.0);
        IResource resource = new AOResourcePersistence(u).persist(newResource);
        resourceId = resource.getId();
        // The sprint is created as a raw entity; the cast below works only because the stored team
        // is an AOTeam.
        AOSprint sprint = u.getAccessor().create(AOSprint.class);
        sprint.setVersion(0L);
        sprint.setTitle("Sprint 1");
        sprint.setAOTeam((AOTeam) team);
        sprint.save();
        sprintId = sprint.getId();
        IRelease release = storeReleaseR1LinkedTo42(u, plan, "Default Stream");
        streamId = release.getStream().getId();
        releaseId = release.getId();
        AOWorkItemPersistence workItems = new AOWorkItemPersistence(u);
        IWorkItem newStory = mock(IWorkItem.class);
        when(newStory.getTitle()).thenReturn("Story");
        when(newStory.getType()).thenReturn(WorkItems.Types.STORY);
        when(newStory.getPlan()).thenReturn(plan);
        IWorkItem story = workItems.persist(newStory);
        storyId = story.getId();
        IWorkItem newEpic = mock(IWorkItem.class);
        when(newEpic.getTitle()).thenReturn("Epic");
        when(newEpic.getType()).thenReturn(WorkItems.Types.EPIC);
        when(newEpic.getPlan()).thenReturn(plan);
        epicId = workItems.persist(newEpic).getId();
        // The same mock is persisted again, giving a second story with its own id and the same
        // title.
        otherStoryId = workItems.persist(newStory).getId();
        // Only the first story gets a release and a team with one resource; the second keeps only
        // its estimate.
        workItems.setRelease(story.getId(), release.getId());
        workItems.setResourceAssignments(story.getId(), team.getId(), ImmutableSet.of(resource.getId()), false);
        // One 5.0 estimate serves both stories.
        IEstimate estimate = mock(IEstimate.class);
        when(estimate.getEstimate()).thenReturn(5.0);
        new AOEstimatePersistence(u).setTotalEstimate(story.getId(), estimate, DataMode.Default);
        new AOEstimatePersistence(u).setTotalEstimate(otherStoryId, estimate, DataMode.Default);
    }

    /**
     * A mock new team in the given plan, planned as scrum.
     */
    private static ITeam team(IPlan plan, String title) {
        ITeam team = mock(ITeam.class);
        when(team.getTitle()).thenReturn(title);
        when(team.getPlan()).thenReturn(plan);
        when(team.getPlanningMode()).thenReturn(PlanningMode.Scrum);
        return team;
    }

    @Test
    public void schedulingIsTriggeredSolvedAndCancelledAndShowsViolations() throws Exception {
        // Puts the second story in the team's sprint with no resources; the scheduling result
        // below reports that assignment as an invalid-sprint violation.
        call("PUT", "/workitems/bulk/sprintAssignment", "{\"ids\":[\"" + otherStoryId + "\"],\"assignment\":{\"teamId\":\""
                + teamId + "\",\"sprintId\":\"" + sprintId + "\",\"resourceIds\":[]}}");
        assertEquals(200, call("POST", "/plans/" + planId + "/scheduling", null)[0]);
        String state = "";
        // Polls every 100 ms, at most 100 times (about ten seconds), until the scheduling state
        // mentions assignments. If it never does, the loop ends and the assertion below fails with
        // the last state as its message.
        for (int i = 0; i < 100 && !state.contains("assignments"); i++) {
            Thread.sleep(100);
            state = (String) call("GET", "/plans/" + planId + "/scheduling", null)[1];
        }
        assertTrue(state, state.contains("\"workItemId\""));
        assertTrue(state, state.contains("\"violations\":[{\"workItemId\":\"" + otherStoryId + "\",\"type\":\"invalid-sprint\"}]"));
        // Cancelling after the run has finished still answers 200, with a state containing DONE.
        Object[] cancelled = call("DELETE", "/plans/" + planId + "/scheduling", null);
        assertEquals(200, cancelled[0]);
        assertTrue((String) cancelled[1], ((String) cancelled[1]).contains("DONE"));
    }

    @Test
    public void teamVelocityForecastAndSettings() throws Exception {
        // Worked: length 3, velocity 10 and increment 2 give 10, then 10 + 2 = 12, then 12 + 2 =
        // 14.
        assertEquals("{\"values\":[10.0,12.0,14.0]}", call("GET", "/teams/" + teamId + "/velocity/forecast?length=3&velocity=10&increment=2", null)[1]);
        assertEquals(200, call("PUT", "/teams/" + teamId + "/velocity",
                "{\"velocity\":12.0,\"incrementalAdjustment\":0.5,\"autoAdjustToAbsences\":false}")[0]);
        // Reads the team back from the database, not through REST, to prove the PUT was stored.
        ITeam team = new AOTeamPersistence(new ActiveObjectsUtilities(TestServerActiveObjectsAccessor.createInstance())).get(teamId);
        assertEquals(12.0, team.getVelocity(), 0);
        assertEquals(0.5, team.getIncrementalAdjustment(), 0);
    }

    @Test
    public void streamTeamsAreAssignedAndRescheduledAndAnUnknownTeamIsRefused() throws Exception {
        // Scheduling is run once before and once after the second team joins the stream.
        String before = (String) call("POST", "/plans/" + planId + "/scheduling", null)[1];
        assertEquals(200, call("PUT", "/streams/" + streamId + "/teams",
                "{\"teamIds\":[\"" + teamId + "\",\"" + otherTeamId + "\"]}")[0]);
        String after = (String) call("POST", "/plans/" + planId + "/scheduling", null)[1];
        // Only the digits of the two results are compared, so they must differ in some number, not
        // merely in text.
        assertNotEquals(before.replaceAll("\\D", ""), after.replaceAll("\\D", ""));
        // Team id 999 is not stored, so the whole request is refused with 400 and the code
        // team-not-available.
        Object[] refused = call("PUT", "/streams/" + streamId + "/teams", "{\"teamIds\":[\"" + teamId + "\",\"999\"]}");
        assertEquals(400, refused[0]);
        assertTrue((String) refused[1], ((String) refused[1]).contains("team-not-available"));
    }

    @Test
    public void workItemsAreAssignedInBulkAndAForeignSprintIsRefused() throws Exception {
        // One body, assigning the second story to team 1, its sprint and its resource, is sent to
        // each of the five bulk endpoints below.
        String assignment = "{\"ids\":[\"" + otherStoryId + "\"],\"assignment\":{\"teamId\":\"" + teamId
                + "\",\"sprintId\":\"" + sprintId + "\",\"resourceIds\":[\"" + resourceId + "\"]}}";
        for (String path : new String[] {"assignment", "assignment/replanning", "resourceAssignment",
                "resourceAssignment/replanning", "sprintAssignment"}) {
            Object[] done = call("PUT", "/workitems/bulk/" + path, assignment);
            assertEquals(path, 200, done[0]);
            // Each endpoint must name the second story as changed.
            assertTrue((String) done[1], ((String) done[1]).contains("\"changedIds\":[\"" + otherStoryId + "\"]"));
        }
        // Only the teamId value is swapped, to team 2, which does not own this sprint, so the
        // sprint assignment is refused with 400.
        Object[] refused = call("PUT", "/workitems/bulk/sprintAssignment",
                assignment.replace("\"teamId\":\"" + teamId, "\"teamId\":\"" + otherTeamId));
        assertEquals(400, refused[0]);
        assertTrue((String) refused[1], ((String) refused[1]).contains("invalid-sprint-assignment"));
    }

    @Test
    public void aResourceWithoutATeamIsRefusedInBulkResourceAssignment() throws Exception {
        // A resource stored with only its availability stubbed belongs to no team; assigning it in
        // bulk is refused with invalid-team-assignment.
        IResource newResource = mock(IResource.class);
        when(newResource.getAvailability()).thenReturn(1.0);
        String teamless = new AOResourcePersistence(new ActiveObjectsUtilities(TestServerActiveObjectsAccessor.createInstance()))
                .persist(newResource).getId();
        Object[] refused = call("PUT", "/workitems/bulk/resourceAssignment", "{\"ids\":[\"" + otherStoryId
                + "\"],\"assignment\":{\"teamId\":\"" + teamId + "\",\"resourceIds\":[\"" + teamless + "\"]}}");
        assertEquals(400, refused[0]);
        assertTrue((String) refused[1], ((String) refused[1]).contains("invalid-team-assignment"));
    }

    @Test
    public void streamsAreAddedRankedAndListed() throws Exception {
        // Adds a stream to the shared plan, ranks it before the plan's original stream and expects
        // the listing to begin with it.
        Object[] added = call("POST", "/plans/" + planId + "/streams", "{\"title\":\"Stream B\",\"shortName\":\"B\"}");
        assertEquals(200, added[0]);
        // The lazy regex keeps the digits of the first id in the body; if nothing matches,
        // replaceAll leaves the whole body in place.
        String newStreamId = ((String) added[1]).replaceAll(".*?\"id\":\"(\\d+)\".*", "$1");
        assertEquals(200, call("PUT", "/plans/" + planId + "/streams/" + newStreamId + "/rank",
                "{\"before\":\"" + streamId + "\"}")[0]);
        Object[] streams = call("GET", "/plans/" + planId + "/streams", null);
        assertTrue((String) streams[1], ((String) streams[1]).startsWith("[{\"id\":\"" + newStreamId + "\""));
    }

    @Test
    public void firstReleaseStreamAndLastStreamAnswerTheVersionTheyLeave() throws Exception {
        // Uses a separate plan B with a single stream, so the shared plan's streams are left
        // alone. Moving answers version 1, and deleting the last stream answers version 2, which
        // the listing then shows.
        ActiveObjectsUtilities u = new ActiveObjectsUtilities(TestServerActiveObjectsAccessor.createInstance());
        IPlan newPlan = mock(IPlan.class);
        when(newPlan.getTitle()).thenReturn("Plan B");
        IPlan plan = new AOPlanPersistence(u).persist(newPlan);
        IStream newStream = mock(IStream.class);
        when(newStream.getTitle()).thenReturn("Default Stream");
        when(newStream.getPlan()).thenReturn(plan);
        new AOStreamPersistence(u).persist(newStream);
        Object[] moved = call("POST", "/plans/" + plan.getId() + "/streams/first?mode=move", "{\"title\":\"S\",\"shortName\":\"S\"}");
        assertTrue((String) moved[1], ((String) moved[1]).startsWith("{\"version\":1,"));
        Object[] deleted = call("DELETE", "/plans/" + plan.getId() + "/streams/last", null);
        assertTrue((String) deleted[1], ((String) deleted[1]).startsWith("{\"version\":2,"));
        assertTrue(((String) call("GET", "/plans/" + plan.getId() + "/streams", null)[1]).contains("\"version\":2,"));
    }

    @Test
    public void firstReleaseStreamKeptWithAnUnknownTeamIsRefusedAndLeavesThePlanOutOfReleaseMode() throws Exception {
        // Plan C has no stream at all. Asking to keep its first release stream with the unknown
        // team 999 is refused, and the plan must not be left in release mode.
        ActiveObjectsUtilities u = new ActiveObjectsUtilities(TestServerActiveObjectsAccessor.createInstance());
        IPlan newPlan = mock(IPlan.class);
        when(newPlan.getTitle()).thenReturn("Plan C");
        IPlan plan = new AOPlanPersistence(u).persist(newPlan);
        Object[] refused = call("POST", "/plans/" + plan.getId() + "/streams/first?mode=keep",
                "{\"title\":\"S\",\"shortName\":\"S\",\"teams\":[\"999\"]}");
        assertEquals(400, refused[0]);
        assertTrue((String) refused[1], ((String) refused[1]).contains("team-not-available"));
        AOPlan stored = (AOPlan) new AOPlanPersistence(u).get(plan.getId());
        // assertNotEquals against TRUE passes for false and for null alike.
        assertNotEquals("release mode", Boolean.TRUE, stored.getReleaseMode());
    }

    @Test
    public void workItemMovesBelowAnEpicAndNotBelowAnUnknownParent() throws Exception {
        // Moving the story under the stored epic answers the new parent with version 1; moving it
        // under the unknown id 999 is refused with 400.
        Object[] moved = call("PUT", "/workitems/" + storyId + "/move", "{\"newParentId\":\"" + epicId + "\"}");
        assertEquals(200, moved[0]);
        assertTrue((String) moved[1], ((String) moved[1]).contains("\"newParent\":{\"version\":1,\"id\":\"" + epicId + "\"}"));
        assertEquals(400, call("PUT", "/workitems/" + storyId + "/move", "{\"newParentId\":\"999\"}")[0]);
    }

    @Test
    public void releaseSyncSyncsALinkedReleaseAndWarnsOfAnUnknownOne() throws Exception {
        // One known and one unknown release: the call still answers 200, warns release-not-found
        // and lists only the known release among the synced items.
        Object[] synced = call("POST", "/plans/" + planId + "/releases/sync",
                "{\"releaseIds\":[\"" + releaseId + "\",\"999\"],\"syncName\":true}");
        assertEquals(200, synced[0]);
        assertTrue((String) synced[1], ((String) synced[1]).contains("release-not-found"));
        assertTrue((String) synced[1], ((String) synced[1]).contains("\"items\":[\"" + releaseId + "\"]"));
    }

    @Test
    public void releaseSyncWarnsOfTwoReleasesOfOneTitleLinkedToOneVersion() throws Exception {
        ActiveObjectsUtilities u = new ActiveObjectsUtilities(TestServerActiveObjectsAccessor.createInstance());
        // Stores a second R1, in a new stream of the shared plan, linked to the same host version
        // 42 as the first; syncing both must warn duplicate-release-link.
        IRelease release = storeReleaseR1LinkedTo42(u, new AOPlanPersistence(u).get(planId), "Stream C");
        Object[] synced = call("POST", "/plans/" + planId + "/releases/sync",
                "{\"releaseIds\":[\"" + releaseId + "\",\"" + release.getId() + "\"],\"syncName\":true}");
        assertEquals(200, synced[0]);
        assertTrue((String) synced[1], ((String) synced[1]).contains("duplicate-release-link"));
    }

    @Test
    public void exportServletServesAStoredExport() throws Exception {
        // The cache hands back a key for the stored export; the servlet serves its XML body for
        // that key and 404 for an unknown key.
        String key = PlanExportCache.store(new PlanXml(planId, "Plan A", "<plan/>"));
        Object[] export = call("GET", "/plugins/servlet/portfolio/plans/export?key=" + key, null);
        assertEquals(200, export[0]);
        assertEquals("<plan/>", export[1]);
        assertEquals(404, call("GET", "/plugins/servlet/portfolio/plans/export?key=unknown", null)[0]);
    }

    /** A release "R1" in a new stream of the plan, linked to host version "42". */
    private static IRelease storeReleaseR1LinkedTo42(ActiveObjectsUtilities u, IPlan plan, String streamTitle) throws Exception {
        // The stream is stored first because the release must point at it.
        IStream newStream = mock(IStream.class);
        when(newStream.getTitle()).thenReturn(streamTitle);
        when(newStream.getPlan()).thenReturn(plan);
        IStream stream = new AOStreamPersistence(u).persist(newStream);
        IRelease newRelease = mock(IRelease.class);
        when(newRelease.getTitle()).thenReturn("R1");
        when(newRelease.getStream()).thenReturn(stream);
        // No fixed start or end date and no delta start date.
        when(newRelease.getFixedStartDate()).thenReturn(Optional.<Long>absent());
        when(newRelease.getFixedEndDate()).thenReturn(Optional.<Long>absent());
        when(newRelease.getDeltaStartDate()).thenReturn(Optional.<Long>absent());
        IRelease release = new AOReleasePersistence(u).persist(newRelease);
        // The link row ties the release to host version 42; it is written as a raw entity, so the
        // cast relies on persist returning an AORelease.
        AOExtensionLink link = u.getAccessor().create(AOExtensionLink.class);
        link.setExtensionLink("42");
        link.setAORelease((AORelease) release);
        link.save();
        return release;
    }

    /**
     * Sends one request and returns a two-element array: the status code, boxed as an Integer, and
     * the response body as a string.
     */
    private static Object[] call(String method, String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        // A body is sent only when json is given, UTF-8 encoded and marked as JSON.
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        int status = connection.getResponseCode();
        // For status 400 and up the body is read from the error stream, since HttpURLConnection's
        // getInputStream throws for those; an absent stream gives an empty body.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = in == null ? "" : CharStreams.toString(new InputStreamReader(in, "UTF-8"));
        return new Object[] {status, body};
    }
}
