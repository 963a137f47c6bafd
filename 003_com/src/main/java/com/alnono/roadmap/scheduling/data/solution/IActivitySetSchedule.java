package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.annotation.IScheduleWarning;
import com.alnono.roadmap.scheduling.data.group.IResourceGroup;
import com.alnono.roadmap.scheduling.data.work.IActivitySet;
import com.alnono.roadmap.scheduling.util.IWorkAssignable;
import com.alnono.util.IIdentifiable;
import com.alnono.util.function.IIntegerInterval;
import java.util.Set;

/**
 * The schedule of an activity set within one resource group; the id is that of the item.
 */
public interface IActivitySetSchedule extends IIdentifiable, IIntegerInterval, IWorkAssignable {
    IActivitySet getActivitySet();

    IResourceGroup getResourceGroup();

    Set<IScheduleWarning> getWarnings();

    int getReleaseTime();
}
