// Stand-in for the host tracker's stored data at start (its database): reads one JSON file (e.g. stubs/host-data.json) into InMemoryHost, and the agile add-on's sprints into its SprintIssueService.
package com.atlassian.jira;

import com.atlassian.crowd.embedded.impl.ImmutableGroup;
import com.atlassian.greenhopper.service.sprint.Sprint;
import com.atlassian.greenhopper.service.sprint.SprintIssueService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.user.ApplicationUser;
import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Issue types, versions and sprints are read as the host's own values; the others name users, versions and issues. */
public class HostData
{
    static class UserData
    {
        String name, displayName, email, locale;
        boolean active = true;
        List<String> groups = new ArrayList<String>();
    }

    static class ProjectData
    {
        Long id;
        String key, name, lead;
    }

    static class IssueData
    {
        Long id, project, originalEstimate, estimate, parent;
        String key, type, summary, description, epic;
        Double storyPoints;
        List<Long> fixVersions = new ArrayList<Long>();
    }

    /** the host's options and properties, name to value (options as "true"/"false") */
    Map<String, String> properties = new LinkedHashMap<String, String>();
    List<UserData> users = new ArrayList<UserData>();
    String loggedInUser;
    /** each "permissionKey|projectId|userKey" (the user key is the lower-case name) */
    List<String> permissions = new ArrayList<String>();
    List<ProjectData> projects = new ArrayList<ProjectData>();
    List<Version> versions = new ArrayList<Version>();
    List<IssueType> issueTypes = new ArrayList<IssueType>();
    /** field id to name: Epic Link, Epic Name, Story Points, Rank */
    Map<Long, String> customFields = new LinkedHashMap<Long, String>();
    List<IssueData> issues = new ArrayList<IssueData>();
    List<Sprint> sprints = new ArrayList<Sprint>();

    /** Does nothing when no file is named. */
    public static void load(final String file, final SprintIssueService sprintIssueService) throws Exception
    {
        if (file == null || file.isEmpty())
        {
            return;
        }
        final HostData data;
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        {
            data = new Gson().fromJson(reader, HostData.class);
        }
        final InMemoryHost host = InMemoryHost.get();
        host.properties.putAll(data.properties);
        for (final UserData user : data.users)
        {
            final ApplicationUser stored = host.addUser(new ApplicationUser(user.name, user.displayName, user.email));
            stored.setActive(user.active);
            stored.setLocale(user.locale == null ? null : Locale.forLanguageTag(user.locale));
            for (final String group : user.groups)
            {
                host.groups.put(group, new ImmutableGroup(group));
                host.members(group).add(stored.getKey());
            }
        }
        host.loggedInUser = host.user(data.loggedInUser);
        host.permissions.addAll(data.permissions);
        for (final ProjectData project : data.projects)
        {
            final Project stored = new Project(project.id, project.key, project.name);
            stored.setProjectLead(host.user(project.lead));
            host.projects.put(stored.getId(), stored);
        }
        for (final Version version : data.versions)
        {
            host.versions.put(version.getId(), version);
        }
        for (final IssueType issueType : data.issueTypes)
        {
            host.issueTypes.put(Long.valueOf(issueType.getId()), issueType);
        }
        for (final Map.Entry<Long, String> field : data.customFields.entrySet())
        {
            host.customFields.put(field.getKey(), new CustomField(field.getKey(), field.getValue(), field.getValue()));
        }
        for (final IssueData issue : data.issues)
        {
            final MutableIssue stored = new MutableIssue();
            stored.setId(issue.id);
            stored.setKey(issue.key);
            stored.setProjectId(issue.project);
            stored.setIssueTypeId(issue.type);
            stored.setSummary(issue.summary);
            stored.setDescription(issue.description);
            stored.setOriginalEstimate(issue.originalEstimate);
            stored.setEstimate(issue.estimate);
            stored.setParentId(issue.parent);
            final List<Version> fixVersions = new ArrayList<Version>();
            for (final Long version : issue.fixVersions)
            {
                fixVersions.add(host.versions.get(version));
            }
            stored.setFixVersions(fixVersions);
            host.issues.put(stored.getId(), stored);
        }
        for (final IssueData issue : data.issues)
        {
            value(issue.id, "Story Points", issue.storyPoints);
            value(issue.id, "Epic Link", host.issueByKey(issue.epic));
        }
        for (final Sprint sprint : data.sprints)
        {
            sprintIssueService.addSprint(sprint);
        }
    }

    /** Stores the issue's value of the custom field of that name, when it has one. */
    private static void value(final Long issueId, final String fieldName, final Object value)
    {
        for (final CustomField field : InMemoryHost.get().customFields.values())
        {
            if (value != null && field.getFieldName().equals(fieldName))
            {
                InMemoryHost.get().customFieldValues.put(issueId + "|" + field.getIdAsLong(), value);
            }
        }
    }
}
