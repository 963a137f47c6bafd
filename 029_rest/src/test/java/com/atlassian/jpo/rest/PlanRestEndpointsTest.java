/*
 * Drives the plan REST module end to end over HTTP against one host started for the whole class on
 * a free local port, and checks the status and body text of each answer. All tests share that host
 * and its data, so each test that changes plans first makes its own plan through newPlan. call,
 * order and newPlan wrap RestHost.call and pick values out of the answers with regular
 * expressions. One test instead takes the older plan endpoint bean from the running plugin and
 * calls it directly.
 */
package com.atlassian.jpo.rest;

import com.atlassian.jpo.rest.service.CreatePlanRestRequest;
import com.atlassian.plugin.host.HostMain;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ws.rs.core.Response;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The plan REST module as start B serves it, on the example host data of RestHost.
 */
public class PlanRestEndpointsTest
{
    private static HostMain host;
    private static int port;

    @BeforeClass
    public static void start() throws Exception
    {
        // Binding to port 0 lets the system pick a free port. The socket is closed again before
        // the host starts, so the host can take that port.
        try (ServerSocket socket = new ServerSocket(0))
        {
            port = socket.getLocalPort();
        }
        host = RestHost.start(port);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Stops the server started in start, so the port is freed once the class is done.
        host.server.stop();
    }

    private static String call(final String method, final String path, final String json) throws Exception
    {
        return RestHost.call(port, method, path, json);
    }

    private static long newPlan() throws Exception
    {
        // Makes a plan with project 10 as its only source and reads the new id out of the JSON
        // with a regex, since the response is not otherwise parsed.
        final Matcher id = Pattern.compile("\"planId\":(\\d+)").matcher(call("POST", "plans",
                "{\"title\":\"Moon\",\"sources\":[{\"type\":\"PROJECT\",\"value\":\"10\"}],\"excludedVersions\":[],\"excludedIssues\":[]}"));
        assertTrue(id.find());
        return Long.parseLong(id.group(1));
    }

    @Test
    public void plansAreCreatedReadAndDeleted() throws Exception
    {
        final long plan = newPlan();
        assertTrue(call("GET", "plans/" + plan, null).matches("200 \\{\"id\":" + plan + ",\"title\":\"Moon\",\"issueSources\":\\[\\{\"id\":\\d+,\"type\":\"PROJECT\",\"value\":\"10\"}]}"));
        assertEquals("200 true", call("DELETE", "plans/" + plan, null));
        assertEquals("404 ", call("GET", "plans/" + plan, null));
        // An empty source list is refused with 400 and the validation message as the body.
        assertEquals("400 element must not be empty", call("POST", "plans", "{\"title\":\"Empty\",\"sources\":[]}"));
    }

    @Test
    public void theOlderPlanEndpointKeepsTitleAndJql() throws Exception
    {
        // Goes through the Spring bean rather than HTTP, so answers are checked as Response
        // objects. Entities are written with a Gson that doesn't escape HTML, which keeps the '='
        // in the jql readable.
        final com.atlassian.jpo.rest.service.PlanRestEndpoint plans = host.plugin.getBean(com.atlassian.jpo.rest.service.PlanRestEndpoint.class);
        final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        final Response created = plans.postPlan(gson.fromJson("{\"title\":\"Moon\",\"jql\":\"project = APO\"}", CreatePlanRestRequest.class));
        final long plan = (Long) created.getEntity();
        assertEquals("{\"id\":" + plan + ",\"title\":\"Moon\",\"jql\":\"project = APO\"}", gson.toJson(plans.get(plan).getEntity()));
        assertEquals(true, plans.delete(plan).getEntity());
        assertEquals(404, plans.get(plan).getStatus());
        final Response invalid = plans.postPlan(gson.fromJson("{\"title\":\"Moon\"}", CreatePlanRestRequest.class));
        assertEquals(400, invalid.getStatus());
        assertEquals("jql must not be empty", invalid.getEntity());
    }

    @Test
    public void issueSourcesAreCreatedListedAndDeleted() throws Exception
    {
        // substring(4) drops the three-digit status and its space, leaving only the id.
        final String id = call("POST", "sources", "{\"planId\":" + newPlan() + ",\"type\":\"PROJECT\",\"value\":\"11\"}").substring(4);
        assertEquals("200 {\"id\":" + id + ",\"value\":\"11\",\"type\":\"PROJECT\"}", call("GET", "sources?id=" + id, null));
        // The unknown id 999 is simply left out of the list rather than causing an error.
        assertEquals("200 [{\"id\":" + id + ",\"type\":\"PROJECT\",\"value\":\"11\"}]", call("POST", "sources/getsources", "{\"sourceIds\":[" + id + ",999]}"));
        assertEquals("200 true", call("DELETE", "sources", id));
        assertEquals("200 []", call("POST", "sources/getsources", "{\"sourceIds\":[" + id + "]}"));
    }

    @Test
    public void issueTypesAreFoundByIds() throws Exception
    {
        assertTrue(call("POST", "issuetypes", "{\"ids\":[\"2\"]}").startsWith("200 [{\"id\":\"2\",\"name\":\"Epic\""));
        assertEquals("400 element must not be empty", call("POST", "issuetypes", "{\"ids\":[]}"));
    }

    @Test
    public void planSetupListsTheSourcesIssuesAndProjects() throws Exception
    {
        assertEquals("200 {\"issues\":[{\"id\":1000,\"key\":\"APO-1\",\"summary\":\"Launch pad\",\"type\":\"1\",\"project\":10,\"fixVersions\":[]}]}",
                call("POST", "plan/setup/issues", "{\"sources\":[{\"id\":1,\"type\":\"PROJECT\",\"value\":\"10\"}],\"excludedVersions\":[100]}"));
        final String projects = call("POST", "plan/setup/projects", "{\"sources\":[{\"type\":\"PROJECT\",\"value\":\"10\"},{\"type\":\"PROJECT\",\"value\":\"11\"}]}");
        assertTrue(projects, projects.contains("\"itemKey\":\"101\"") && projects.contains("\"key\":\"BOR\""));
    }

    @Test
    public void sourceContextGivesTheSourcesProjectsWithTheirVersions() throws Exception
    {
        final String context = call("POST", "sourcecontext", "{\"sources\":[{\"type\":\"PROJECT\",\"value\":\"10\"},{\"type\":\"PROJECT\",\"value\":\"11\"}]}");
        assertTrue(context, context.startsWith("200 [{\"versions\":[") && context.endsWith(",\"id\":11,\"name\":\"Borealis\",\"key\":\"BOR\"}]")
                && context.contains("{\"itemKey\":\"101\",\"values\":{\"name\":\"v2\"},\"originals\":{\"name\":\"v2\"}}"));
        // No sources gives 204 with an empty body.
        assertEquals("204 ", call("POST", "sourcecontext", "{\"sources\":[]}"));
    }

    @Test
    public void projectsAreFoundByNameAndListedByIds() throws Exception
    {
        assertEquals("200 [{\"id\":11,\"name\":\"Borealis\",\"key\":\"BOR\"}]", call("GET", "projects/find?name=bore", null));
        assertEquals("200 [{\"versions\":[],\"id\":11,\"name\":\"Borealis\",\"key\":\"BOR\"}]", call("POST", "projects/list", "{\"ids\":[11]}"));
    }

    @Test
    public void scenarioIssuesAreAddedUpdatedAndDeleted() throws Exception
    {
        final long plan = newPlan();
        assertEquals("404 ", call("GET", "scenarios/" + plan, null));
        call("POST", "scenarios/newScenario", String.valueOf(plan));
        // The add answer is a numeric id; putting 's' in front makes it the item key that later
        // calls use for this plan-made issue.
        final String item = "s" + call("POST", "scenarios/addIssue", "{\"planId\":" + plan + ",\"summary\":{\"value\":\"Tower\"}}").substring(4);
        // One batch mixes the plan-made issue with host issue 1000, so both kinds of key go
        // through the same update.
        assertEquals("204 ", call("POST", "scenarios/updateIssues", "{\"planId\":" + plan + ",\"itemKeys\":[\"" + item + "\",\"1000\"],\"teamId\":{\"value\":7}}"));
        final String scenario = call("GET", "scenarios/" + plan, null);
        assertTrue(scenario, scenario.contains("\"itemKey\":\"" + item + "\",\"summary\":\"Tower\"") && scenario.contains("\"itemKey\":\"1000\",\"scenarioId\""));
        call("POST", "scenarios/deleteIssues", "{\"planId\":" + plan + ",\"itemKeys\":[\"" + item + "\"]}");
        assertTrue(!call("GET", "scenarios/" + plan, null).contains(item));
        // A key in neither form is refused with 400, and the message names the key.
        assertEquals("400 invalid item key: x", call("POST", "scenarios/updateIssues", "{\"planId\":" + plan + ",\"itemKeys\":[\"x\"],\"teamId\":{\"value\":7}}"));
        assertEquals("200 true", call("DELETE", "scenarios/" + plan, null));
        assertEquals("404 ", call("GET", "scenarios/" + plan, null));
    }

    @Test
    public void anUnknownPlanGetsNoScenario() throws Exception
    {
        // Adding to a plan that doesn't exist fails with 400, and no scenario is made for it.
        assertEquals("400 no plan 9999", call("POST", "scenarios/addIssue", "{\"planId\":9999,\"summary\":{\"value\":\"Tower\"}}"));
        assertEquals("404 ", call("GET", "scenarios/9999", null));
    }

    @Test
    public void rankingChangesTheScenarioOrder() throws Exception
    {
        final long plan = newPlan();
        final String rank = "{\"planId\":" + plan + ",\"entities\":[\"%s\"],\"anchor\":\"%s\"}";
        // The id of the created scenario entry varies, so the digits and closing braces at the end
        // are stripped before comparing.
        assertEquals("200 {\"issueIdToCreatedIssueScenarioId\":{\"1000\":", call("POST", "rank/last", String.format(rank, "1000", "")).replaceAll("\\d+}}$", ""));
        call("POST", "rank/last", String.format(rank, "1001", ""));
        call("POST", "rank/first", String.format(rank, "1002", ""));
        // Trace: last 1000 gives 1000; last 1001 gives 1000 1001; first 1002 puts 1002 in front,
        // giving 1002 1000 1001.
        assertEquals("1002 1000 1001", order(plan));
        call("POST", "rank/before", String.format(rank, "1001", "1000"));
        // Moving 1001 before anchor 1000 swaps only those two.
        assertEquals("1002 1001 1000", order(plan));
        call("POST", "rank/after", String.format(rank, "1002", "1000"));
        // Moving 1002 after 1000, which is now last, makes 1002 the tail.
        assertEquals("1001 1000 1002", order(plan));
        // Ranking an item against itself is refused.
        assertEquals("400 the anchor is one of the items ranked", call("POST", "rank/before", String.format(rank, "1000", "1000")));
    }

    private static String order(final long plan) throws Exception
    {
        // Reads the item keys in the order the scenario answer lists them, which is the ranked
        // order checked above.
        final Matcher keys = Pattern.compile("\"itemKey\":\"(\\w+)\"").matcher(call("GET", "scenarios/" + plan, null));
        final StringBuilder order = new StringBuilder();
        while (keys.find())
        {
            // A space goes before every key except the first.
            order.append(order.length() == 0 ? "" : " ").append(keys.group(1));
        }
        return order.toString();
    }

    @Test
    public void versionsAreAddedUpdatedAndDeletedInThePlan() throws Exception
    {
        final long plan = newPlan();
        // substring(4) strips the status and its space, leaving the new version's key.
        final String key = call("POST", "versions/add", "{\"planId\":" + plan + ",\"projectId\":10,\"description\":{\"title\":{\"value\":\"v3\"}}}").substring(4);
        call("POST", "versions/update", "{\"planId\":" + plan + ",\"itemKeys\":[\"100\"],\"description\":{\"title\":{\"value\":\"v1b\"}}}");
        call("POST", "versions/delete", "{\"planId\":" + plan + ",\"itemKeys\":[\"101\"]}");
        // Expected result: host version 100 shows its new name and keeps the old one in originals,
        // the added version has empty originals, and the deleted 101 is not listed for this plan.
        assertEquals("200 [{\"versions\":[{\"itemKey\":\"100\",\"values\":{\"name\":\"v1b\",\"end\":1795996800000},\"originals\":{\"name\":\"v1\",\"end\":1795996800000}},"
                + "{\"itemKey\":\"" + key + "\",\"values\":{\"name\":\"v3\"},\"originals\":{}}],\"id\":10,\"name\":\"Apollo\",\"key\":\"APO\"}]",
                call("POST", "projects/list", "{\"ids\":[10],\"planId\":" + plan + "}"));
    }
}
