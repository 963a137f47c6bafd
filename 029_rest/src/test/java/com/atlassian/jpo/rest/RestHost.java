package com.atlassian.jpo.rest;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.host.HostMain;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Start B with a small host: projects 10 (APO, versions 100, 101) and 11 (BOR), issues 1000-1002,
 * an administrator logged in.
 */
public class RestHost
{
    public static HostMain start(final int port) throws Exception
    {
        final InMemoryHost host = InMemoryHost.get();
        final ApplicationUser admin = host.addUser(new ApplicationUser("admin", "Admin", "admin@example.com"));
        host.members(InMemoryHost.SYSADMIN_GROUP).add(admin.getKey());
        host.loggedInUser = admin;
        host.issueTypes.put(1L, new IssueType("1", "Story", false));
        host.issueTypes.put(2L, new IssueType("2", "Bug", false));
        host.projects.put(10L, new Project(10L, "APO", "Apollo"));
        host.projects.put(11L, new Project(11L, "BOR", "Borealis"));
        final Version v1 = version(host, 100L, "v1", 1L);
        version(host, 101L, "v2", 2L);
        issue(host, 1000L, "APO-1", "Launch pad", 10L);
        issue(host, 1001L, "APO-2", "Fuel", 10L).setFixVersions(Collections.singletonList(v1));
        issue(host, 1002L, "BOR-1", "Ice core", 11L);
        return HostMain.start(port);
    }

    private static Version version(final InMemoryHost host, final long id, final String name, final long sequence)
    {
        final Version version = new Version(id, 10L, name);
        version.setSequence(sequence);
        host.versions.put(id, version);
        return version;
    }

    private static MutableIssue issue(final InMemoryHost host, final long id, final String key, final String summary, final long projectId)
    {
        final MutableIssue issue = new MutableIssue();
        issue.setId(id);
        issue.setKey(key);
        issue.setSummary(summary);
        issue.setProjectId(projectId);
        issue.setIssueTypeId("1");
        host.issues.put(id, issue);
        return issue;
    }

    /**
     * Sends the request and answers "status body".
     */
    public static String call(final int port, final String method, final String path, final String json) throws Exception
    {
        final HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/rest/jpo/1.0/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        if (json != null)
        {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream())
            {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        final int status = connection.getResponseCode();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream())
        {
            if (in != null)
            {
                final byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; )
                {
                    body.write(buffer, 0, n);
                }
            }
        }
        return status + " " + body.toString("UTF-8");
    }
}
