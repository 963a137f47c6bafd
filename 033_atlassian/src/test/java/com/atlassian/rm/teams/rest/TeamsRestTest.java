/*
 * Integration tests that start a host on port 9897 once for the whole class, drive the teams REST
 * API over real HTTP and check the JSON text that comes back. Every test shares one host and one
 * database, so data one test creates stays visible to the others. Each test therefore queries with
 * its own title prefix (Alpha, Beta, Gamma, Page, Find) so that it does not match another test's
 * rows. The call helper turns each exchange into a string, and the tests compare it exactly or by
 * substring, so they depend on the server's field order and number formatting.
 */
package com.atlassian.rm.teams.rest;

import com.atlassian.plugin.host.HostMain;
import com.atlassian.pocketknife.api.querydsl.ConnectionProvider;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The teams plug-in's REST jobs over HTTP, as start B joins and serves them.
 */
public class TeamsRestTest
{
    private static final String BASE = "http://127.0.0.1:9897/rest/teams/1.0";
    private static HostMain host;

    @BeforeClass
    public static void start() throws Exception
    {
        // The port must match the one in BASE; starting once before any test is why all tests see
        // the same database state.
        host = HostMain.start(9897);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // The HTTP server is stopped before the plug-in is closed, so no request can still be
        // handled by a closed plug-in.
        host.server.stop();
        host.plugin.close();
    }

    @Test
    public void launchCreatesTheTables() throws Exception
    {
        // Checks the schema directly through the plug-in's own connection provider rather than
        // through REST.
        ConnectionProvider connections = host.plugin.getBean(ConnectionProvider.class);
        Connection connection = connections.borrowConnection();
        try
        {
            for (String table : new String[] {"AO_82B313_TEAM", "AO_82B313_PERSON", "AO_82B313_RESOURCE"})
            {
                // getTables yields a result set whose next() is true only if a table of that exact
                // name exists; the table name doubles as the failure message.
                assertTrue(table, connection.getMetaData().getTables(null, null, table, null).next());
            }
        }
        finally
        {
            // The connection is borrowed from the provider, so it is returned even when an
            // assertion fails.
            connections.returnConnection(connection);
        }
    }

    @Test
    public void teams() throws Exception
    {
        // The answer holds the new team's id; deleting every non-digit leaves just the id, e.g.
        // {"id":7} gives "7".
        String id = call("POST", "/teams", "{\"title\":\"Alpha\",\"shareable\":true}").replaceAll("\\D", "");
        // An update answers with an empty 2xx body, which call turns into the empty string.
        assertEquals("", call("POST", "/teams/" + id + "/update", "{\"title\":\"Alpha2\"}"));
        // Creating a person answers with the bare id, which is used as-is in later JSON bodies.
        String person = call("POST", "/persons", "{\"title\":\"Ann\"}");
        call("POST", "/teams/" + id + "/addResource", "{\"personId\":" + person + ",\"weeklyHours\":30}");
        // Weekly hours come back as a double, so 20 is printed as 20.0.
        assertTrue(call("POST", "/teams/" + id + "/createPersonAndResource", "{\"title\":\"Bob\",\"weeklyHours\":20}")
                .contains("\"weeklyHours\":20.0"));
        String team = call("GET", "/teams/" + id, null);
        assertTrue(team, team.contains("\"title\":\"Alpha2\"") && team.contains("\"weeklyHours\":30.0"));
        assertTrue(call("POST", "/teams/find", "{\"query\":\"Alpha\",\"maxResults\":5}").contains("Alpha2"));
        call("POST", "/teams", "{\"title\":\"Alpha3\",\"shareable\":true}");
        // With maxResults 1 at most one team returns even though Alpha2 and Alpha3 both match;
        // splitting on the title key gives one piece before it plus one per result, so 2 means
        // exactly one result.
        assertEquals(2, call("POST", "/teams/find", "{\"query\":\"Alpha\",\"maxResults\":1}").split("\"title\"").length);
        assertEquals("true", call("DELETE", "/teams/" + id, null));
        // A 404 arrives with an empty body, so call yields the status followed by a trailing
        // space.
        assertEquals("404 ", call("GET", "/teams/" + id, null));
    }

    @Test
    public void personsAndResources() throws Exception
    {
        String team = call("POST", "/teams", "{\"title\":\"Beta\",\"shareable\":true}").replaceAll("\\D", "");
        String person = call("POST", "/persons", "{\"title\":\"Carl\"}");
        assertEquals("{\"id\":" + person + ",\"title\":\"Carl\"}", call("GET", "/persons/" + person, null));
        // As with the team id above, deleting the non-digits from the answer leaves the new
        // resource's id.
        String resource = call("POST", "/teams/" + team + "/addResource", "{\"personId\":" + person + "}").replaceAll("\\D", "");
        // The hours are sent as a bare JSON number rather than an object.
        call("POST", "/resources/" + resource + "/update", "12.5");
        assertTrue(call("GET", "/teams/" + team, null).contains("\"weeklyHours\":12.5"));
        // Deleting the person takes its resource out of the team.
        assertEquals("true", call("DELETE", "/persons/" + person, null));
        // Exact match: the team keeps its id and title while its resources map is now empty.
        assertEquals("{\"id\":" + team + ",\"title\":\"Beta\",\"resources\":{}}", call("GET", "/teams/" + team, null));
    }

    @Test
    public void setShared() throws Exception
    {
        String id = call("POST", "/teams", "{\"title\":\"Gamma\",\"shareable\":false}").replaceAll("\\D", "");
        // A team created as not shareable is not returned by find, which answers with an empty
        // list.
        assertEquals("[]", call("POST", "/teams/find", "{\"query\":\"Gamma\",\"maxResults\":5}"));
        // Sending only the shareable field flips the flag; after that the team is found by its
        // title.
        assertEquals("", call("POST", "/teams/" + id + "/update", "{\"shareable\":true}"));
        assertTrue(call("POST", "/teams/find", "{\"query\":\"Gamma\",\"maxResults\":5}").contains("\"id\":" + id));
    }

    @Test
    public void personUpdateIsSaved() throws Exception
    {
        String person = call("POST", "/persons", "{\"title\":\"Dora\"}");
        assertEquals("", call("POST", "/persons/" + person + "/update", "{\"title\":\"Dora2\"}"));
        assertEquals("{\"id\":" + person + ",\"title\":\"Dora2\"}", call("GET", "/persons/" + person, null));
    }

    @Test
    public void personsPage() throws Exception
    {
        String eve = "{\"person\":{\"id\":" + call("POST", "/persons", "{\"title\":\"Pageeve\"}") + ",\"title\":\"Pageeve\"}}";
        String fay = "{\"person\":{\"id\":" + call("POST", "/persons", "{\"title\":\"Pagefay\"}") + ",\"title\":\"Pagefay\"}}";
        // The lower-case query matches the titles Pageeve and Pagefay; with maxResults 1 only
        // Pageeve is expected, which is both the first by title and the first created.
        assertEquals("[" + eve + "]", call("POST", "/persons/page", "{\"query\":\"page\",\"maxResults\":1}"));
        assertEquals("[" + eve + "," + fay + "]", call("POST", "/persons/page", "{\"query\":\"page\",\"maxResults\":9}"));
    }

    @Test
    public void personsFindWithExclusion() throws Exception
    {
        String gil = call("POST", "/persons", "{\"title\":\"Findgil\"}");
        String hal = call("POST", "/persons", "{\"title\":\"Findhal\"}");
        // Both titles match the query, but Findgil's id is in excludedIds, so only Findhal is
        // expected.
        assertEquals("[{\"person\":{\"id\":" + hal + ",\"title\":\"Findhal\"}}]", call("POST", "/persons/find", "{\"query\":\"find\",\"excludedIds\":[" + gil + "]}"));
    }

    @Test
    public void errors() throws Exception
    {
        // A person body without a title is rejected with 400 and a plain-text message.
        assertEquals("400 exactly one element must not be absent.", call("POST", "/persons", "{}"));
        // The team and person ids 77 and 88 are taken to be absent; the server then answers 500
        // with a generic error key.
        assertEquals("500 {\"error\":\"unexpected-error\"}", call("POST", "/teams/77/addResource", "{\"personId\":88}"));
        // Posting an error description to /exceptions answers with an empty 2xx body.
        assertEquals("", call("POST", "/exceptions", "{\"type\":\"TypeError\",\"message\":\"x\"}"));
    }

    /** The body of a 2xx answer, or the status and body of any other. */
    private static String call(String method, String path, String body) throws Exception
    {
        // Each call opens a fresh connection, and nothing is kept between requests.
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null)
        {
            // doOutput must be set before getOutputStream is called, otherwise HttpURLConnection
            // refuses to open the stream.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        // getResponseCode sends the request and reads the status without throwing, even for error
        // statuses.
        int status = connection.getResponseCode();
        // getInputStream throws for statuses of 400 and above, so any non-2xx answer is read from
        // getErrorStream, which may be null when there is no body.
        InputStream in = status < 300 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter makes the whole body a single token; a null stream is replaced by an
        // empty one, so a bodiless answer gives the empty string.
        Scanner scanner = new Scanner(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        // Prefixing the status and a space lets tests tell failures apart, e.g. a 500 with a JSON
        // body becomes "500 {...}".
        return status < 300 ? text : status + " " + text;
    }
}
