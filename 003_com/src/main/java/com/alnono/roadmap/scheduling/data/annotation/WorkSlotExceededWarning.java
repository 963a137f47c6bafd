package com.alnono.roadmap.scheduling.data.annotation;

import com.alnono.roadmap.scheduling.data.work.IActivity;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;

/**
 * An activity of the item could not be done within one work slot (sprint).
 */
public class WorkSlotExceededWarning extends AbstractWarning {
    public WorkSlotExceededWarning(IActivitySet activitySet, IActivity activity) {
        super(activitySet.getId());
    }

    @Override
    public WarningType getWarningType() {
        return WarningType.WorkSlotExceeded;
    }
}
