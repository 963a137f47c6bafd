package com.alnono.roadmap.jira.common.components.issues;

import com.atlassian.jira.event.issue.IssueEvent;
import org.ofbiz.core.entity.GenericEntityException;
import org.ofbiz.core.entity.GenericValue;

/**
 * The parts of a host issue event that synchronisation reads: the issue key and the changed
 * fields.
 */
public class IssueEventWrapper {

    private final IssueEvent issueEvent;

    public IssueEventWrapper(IssueEvent issueEvent) {
        this.issueEvent = issueEvent;
    }

    public String getIssueKey() {
        return issueEvent.getIssue().getKey();
    }

    /**
     * The field changes of the event's change log. A change's value is the raw value where the
     * host stores one (e.g. seconds of an estimate), else its text.
     */
    public IssueFieldChanges getFieldChanges(SyncableFields syncableFields) throws GenericEntityException {
        IssueFieldChanges changes = new IssueFieldChanges(syncableFields);
        GenericValue changeLog = issueEvent.getChangeLog();
        if (changeLog == null) {
            return changes;
        }
        for (GenericValue item : changeLog.getRelated("ChildChangeItem")) {
            String newValue = item.getString("newvalue") != null ? item.getString("newvalue") : item.getString("newstring");
            changes.add(new IssueFieldChange(item.getString("field"), newValue));
        }
        return changes;
    }
}
