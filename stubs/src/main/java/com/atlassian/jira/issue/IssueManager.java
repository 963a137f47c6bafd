// Stand-in for the host issue manager, over the in-memory host issues.
package com.atlassian.jira.issue;

import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.event.issue.IssueEvent;
import com.atlassian.jira.event.type.EventType;
import com.atlassian.jira.exception.RemoveException;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.event.type.EventDispatchOption;
import com.atlassian.jira.exception.CreateException;
import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.ofbiz.core.entity.GenericValue;

public class IssueManager
{
    public MutableIssue getIssueObject(final Long id)
    {
        return copy(InMemoryHost.get().issues.get(id));
    }

    public MutableIssue getIssueObject(final String key)
    {
        return copy(InMemoryHost.get().issueByKey(key));
    }

    /** A copy of the stored issue, so that its changes reach the host only through {@link #updateIssue}. */
    private static MutableIssue copy(final MutableIssue stored)
    {
        return stored == null ? null : new MutableIssue(stored);
    }

    /** Stores a copy of the given issue under a new id and key. */
    public Issue createIssueObject(final ApplicationUser remoteUser, final Issue issue) throws CreateException
    {
        final InMemoryHost host = InMemoryHost.get();
        final Project project = issue.getProjectId() == null ? null : host.projects.get(issue.getProjectId());
        if (project == null)
        {
            throw new CreateException("The project of the issue does not exist.");
        }
        // Only the copy is stored. Unlike the host, where creating an issue runs its workflow's
        // create step, no workflow runs here, so nothing sets a status or publishes an
        // issue-created event.
        final MutableIssue stored = new MutableIssue(issue);
        stored.setId(host.nextId());
        stored.setKey(host.nextIssueKey(project));
        if (stored.getReporter() == null)
        {
            stored.setReporter(remoteUser);
        }
        host.issues.put(stored.getId(), stored);
        return stored;
    }

    public Issue updateIssue(final ApplicationUser user, final MutableIssue issue, final EventDispatchOption eventDispatchOption, final boolean sendMail)
    {
        final MutableIssue old = InMemoryHost.get().issues.get(issue.getId());
        if (old == null)
        {
            throw new IllegalArgumentException("The issue " + issue.getKey() + " does not exist.");
        }
        InMemoryHost.get().issues.put(issue.getId(), issue);
        // sendMail is ignored here, while in the host it decides whether notification mail goes
        // out; only the event option has any effect.
        if (eventDispatchOption.isEventBeingSent())
        {
            publishUpdate(user, old, customFieldValues(issue.getId()), issue);
        }
        return issue;
    }

    /** Removes the issue and its custom field values, and publishes the host's issue-deleted event. */
    public void deleteIssue(final ApplicationUser user, final Issue issue, final EventDispatchOption eventDispatchOption, final boolean sendMail) throws RemoveException
    {
        if (InMemoryHost.get().issues.remove(issue.getId()) == null)
        {
            throw new RemoveException("The issue " + issue.getKey() + " does not exist.");
        }
        // Only the issue and its custom field values are removed, and sendMail is ignored. The
        // host also deletes the issue's links, sub-tasks and comments; here, links and sub-tasks
        // keep pointing at the removed id.
        InMemoryHost.get().customFieldValues.keySet().removeAll(customFieldValues(issue.getId()).keySet());
        if (eventDispatchOption.isEventBeingSent())
        {
            publish(new IssueEvent(issue, user, null, EventType.ISSUE_DELETED_ID));
        }
    }

    /** The issue's stored custom field values, keyed "issueId|customFieldId" (a copy). */
    public static Map<String, Object> customFieldValues(final Long issueId)
    {
        final Map<String, Object> values = new HashMap<String, Object>();
        for (final Map.Entry<String, Object> value : InMemoryHost.get().customFieldValues.entrySet())
        {
            if (value.getKey().startsWith(issueId + "|"))
            {
                values.put(value.getKey(), value.getValue());
            }
        }
        return values;
    }

    /**
     * Publishes the host's issue-updated event for the stored issue: its change log holds one item per changed field
     * (estimates as seconds in the values, texts in the strings; custom fields under their ids).
     */
    public static void publishUpdate(final ApplicationUser user, final MutableIssue old, final Map<String, Object> oldCustomFieldValues, final MutableIssue issue)
    {
        final GenericValue changeLog = new GenericValue();
        item(changeLog, "summary", null, null, old.getSummary(), issue.getSummary());
        item(changeLog, "description", null, null, old.getDescription(), issue.getDescription());
        item(changeLog, "timeoriginalestimate", old.getOriginalEstimate(), issue.getOriginalEstimate(), null, null);
        item(changeLog, "timeestimate", old.getEstimate(), issue.getEstimate(), null, null);
        final Map<String, Object> newCustomFieldValues = customFieldValues(issue.getId());
        for (final CustomField field : InMemoryHost.get().customFields.values())
        {
            final String key = issue.getId() + "|" + field.getIdAsLong();
            item(changeLog, field.getId(), null, null, oldCustomFieldValues.get(key), newCustomFieldValues.get(key));
        }
        publish(new IssueEvent(issue, user, changeLog, EventType.ISSUE_UPDATED_ID));
    }

    private static void item(final GenericValue changeLog, final String field, final Object oldValue, final Object newValue,
            final Object oldString, final Object newString)
    {
        if (!Objects.equals(oldValue, newValue) || !Objects.equals(oldString, newString))
        {
            final GenericValue item = new GenericValue();
            item.set("field", field);
            item.set("oldvalue", oldValue == null ? null : oldValue.toString());
            item.set("newvalue", newValue == null ? null : newValue.toString());
            item.set("oldstring", oldString == null ? null : oldString.toString());
            item.set("newstring", newString == null ? null : newString.toString());
            changeLog.addRelated("ChildChangeItem", item);
        }
    }

    /** Hands the event to the host's event publisher, when the host runs one. */
    private static void publish(final IssueEvent event)
    {
        final EventPublisher publisher = InMemoryHost.get().component(EventPublisher.class);
        if (publisher != null)
        {
            publisher.publish(event);
        }
    }
}
