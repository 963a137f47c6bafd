package com.alnono.roadmap.common.scheduling.retrafo.solution;

import org.joda.time.Interval;

/**
 * One piece of scheduled work: a resource of a team works on a work item with a skill in a sprint
 * of a release. The work load is given in the plan's planning unit.
 */
public interface ISchedulingAssignment {

    String getResourceId();

    String getTeamId();

    String getWorkItemId();

    String getSkillId();

    String getReleaseId();

    Interval getWorkInterval();

    int getSprintIndex();

    double getWorkLoad();

    String getStreamId();

    String getStageId();
}
