/*
 * Warning for one work item: it passes the id to AbstractWarning and reports the
 * IgnoredAssigneeWarning type, whose code is "assignee-ignored".
 */
package com.alnono.roadmap.scheduling.data.annotation;

public class AssigneeIgnoredWarning extends AbstractWarning implements IScheduleWarning
{

    public AssigneeIgnoredWarning(String workItemId)
    {
        super(workItemId);
    }

    @Override
    public WarningType getWarningType()
    {
        return WarningType.IgnoredAssigneeWarning;
    }
}
