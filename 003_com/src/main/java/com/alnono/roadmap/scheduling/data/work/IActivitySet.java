package com.alnono.roadmap.scheduling.data.work;

import java.util.List;

/**
 * A processing item made of one activity per stage.
 */
public interface IActivitySet extends IProcessingItem {
    List<IActivity> getActivities();
}
