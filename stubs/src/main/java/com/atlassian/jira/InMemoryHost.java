// Stand-in for the host tracker's own storage: one in-memory state that every host stand-in reads and writes.
package com.atlassian.jira;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.jira.bc.project.component.ProjectComponent;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.link.IssueLink;
import com.atlassian.jira.issue.link.IssueLinkType;
import com.atlassian.jira.issue.search.SearchRequest;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.issue.worklog.Worklog;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.scheme.Scheme;
import com.atlassian.jira.security.roles.ProjectRole;
import com.atlassian.jira.user.ApplicationUser;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class InMemoryHost
{
    /** Group whose members the host treats as system administrators. */
    public static final String SYSADMIN_GROUP = "jira-system-administrators";

    private static InMemoryHost current = new InMemoryHost();

    /** The host build version that the version-aware proxies read; the one setting for it. */
    public String buildVersion = System.getProperty("jira.version", "7.2.0");

    public ApplicationUser loggedInUser;
    public final Map<String, ApplicationUser> users = new LinkedHashMap<String, ApplicationUser>();
    public final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    /** group name to the names of its members */
    public final Map<String, Set<String>> memberships = new LinkedHashMap<String, Set<String>>();
    public final Map<Long, Project> projects = new LinkedHashMap<Long, Project>();
    public final Map<Long, Version> versions = new LinkedHashMap<Long, Version>();
    public final Map<Long, MutableIssue> issues = new LinkedHashMap<Long, MutableIssue>();
    public final Map<Long, IssueType> issueTypes = new LinkedHashMap<Long, IssueType>();
    public final Map<String, Status> statuses = new LinkedHashMap<String, Status>();
    public final Map<Long, IssueLink> issueLinks = new LinkedHashMap<Long, IssueLink>();
    public final Map<Long, IssueLinkType> issueLinkTypes = new LinkedHashMap<Long, IssueLinkType>();
    public final Map<Long, ProjectComponent> components = new LinkedHashMap<Long, ProjectComponent>();
    public final Map<Long, CustomField> customFields = new LinkedHashMap<Long, CustomField>();
    /** custom field values, keyed "issueId|customFieldId" */
    public final Map<String, Object> customFieldValues = new LinkedHashMap<String, Object>();
    /** application properties: string values, and options stored as "true"/"false" */
    public final Map<String, String> properties = new LinkedHashMap<String, String>();
    public final Map<Long, SearchRequest> filters = new LinkedHashMap<Long, SearchRequest>();
    public final Map<String, ProjectRole> projectRoles = new LinkedHashMap<String, ProjectRole>();
    /** actors of a role in a project, keyed "roleId|projectId", each "actorType:name" */
    public final Map<String, Set<String>> roleActors = new LinkedHashMap<String, Set<String>>();
    /** permission schemes by id, and the scheme each project is bound to */
    public final Map<Long, Scheme> permissionSchemes = new LinkedHashMap<Long, Scheme>();
    public final Map<Long, Long> projectPermissionSchemes = new LinkedHashMap<Long, Long>();
    public final Map<Long, Worklog> worklogs = new LinkedHashMap<Long, Worklog>();
    /** granted permissions, each "permissionKey|projectId|userKey" */
    public final Set<String> permissions = new HashSet<String>();
    /** application key to the groups whose members may use it, and the default groups for new users */
    public final Map<String, Set<String>> applicationGroups = new LinkedHashMap<String, Set<String>>();
    /** Per user key: the user's property set (UserPropertyManager). */
    public final Map<String, com.opensymphony.module.propertyset.PropertySet> userPropertySets = new LinkedHashMap<String, com.opensymphony.module.propertyset.PropertySet>();
    /** host components handed out through the component accessor */
    public final Map<Class<?>, Object> componentRegistry = new LinkedHashMap<Class<?>, Object>();

    private final AtomicLong ids = new AtomicLong(10000);

    public static InMemoryHost get()
    {
        return current;
    }

    /** Starts again from an empty host. */
    public static InMemoryHost reset()
    {
        current = new InMemoryHost();
        return current;
    }

    public long nextId()
    {
        return ids.incrementAndGet();
    }

    public ApplicationUser user(final String name)
    {
        return name == null ? null : users.get(name.toLowerCase());
    }

    public ApplicationUser addUser(final ApplicationUser user)
    {
        users.put(user.getKey(), user);
        return user;
    }

    public Group group(final String name)
    {
        return groups.get(name);
    }

    public Set<String> members(final String groupName)
    {
        Set<String> members = memberships.get(groupName);
        if (members == null)
        {
            members = new LinkedHashSet<String>();
            memberships.put(groupName, members);
        }
        return members;
    }

    public boolean isMember(final ApplicationUser user, final String groupName)
    {
        return user != null && memberships.containsKey(groupName) && memberships.get(groupName).contains(user.getKey());
    }

    public boolean hasPermission(final String permissionKey, final Long projectId, final ApplicationUser user)
    {
        return user != null && (permissions.contains(permissionKey + "|" + projectId + "|" + user.getKey())
                || isMember(user, SYSADMIN_GROUP));
    }

    public Project projectByKey(final String key)
    {
        for (final Project project : projects.values())
        {
            if (project.getKey().equalsIgnoreCase(key))
            {
                return project;
            }
        }
        return null;
    }

    public MutableIssue issueByKey(final String key)
    {
        for (final MutableIssue issue : issues.values())
        {
            if (key != null && key.equalsIgnoreCase(issue.getKey()))
            {
                return issue;
            }
        }
        return null;
    }

    /** A new issue's key in the project: one above the project's highest issue number. */
    public String nextIssueKey(final Project project)
    {
        int highest = 0;
        for (final MutableIssue issue : issues.values())
        {
            if (project.getId().equals(issue.getProjectId()))
            {
                highest = Math.max(highest, Integer.parseInt(issue.getKey().substring(issue.getKey().lastIndexOf('-') + 1)));
            }
        }
        return project.getKey() + "-" + (highest + 1);
    }

    @SuppressWarnings("unchecked")
    public <T> T component(final Class<T> type)
    {
        return (T) componentRegistry.get(type);
    }
}
