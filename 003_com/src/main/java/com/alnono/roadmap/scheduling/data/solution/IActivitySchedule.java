package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IActivity;
import com.alnono.roadmap.scheduling.util.IWorkAssignable;
import com.alnono.util.function.IIntegerInterval;
import java.util.Set;

/**
 * The schedule of one activity (stage) of an activity set.
 */
public interface IActivitySchedule extends IIntegerInterval, IWorkAssignable {
    IActivity getActivity();

    Set<IWorkSlot> getUsedWorkSlots();

    int getReleaseTime();
}
