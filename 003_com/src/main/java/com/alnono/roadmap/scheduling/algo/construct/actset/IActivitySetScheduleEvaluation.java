/*
 * Ranks two optional activity set schedules against each other; either side may be absent.
 */
package com.alnono.roadmap.scheduling.algo.construct.actset;

import com.alnono.roadmap.scheduling.data.solution.IActivitySetSchedule;
import com.google.common.base.Optional;

public interface IActivitySetScheduleEvaluation {
    boolean isFirstBetterScheduleThanSecond(Optional<IActivitySetSchedule> first, Optional<IActivitySetSchedule> second);
}
