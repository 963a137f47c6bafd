/*
 * A work item as the scheduling reads it: type, parent and child ids, ordered prerequisite ids,
 * sort order, optional team, sprint, stream and release ids, resource ids, stream team
 * restrictions, earliest start, and estimates as a total or per stage or skill id.
 */
package com.alnono.roadmap.common.data.entities.workitems;

import com.alnono.util.IIdentifiable;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Set;

/**
 * The view of a work item the scheduling reads.
 */
public interface SchedulingWorkItem extends IIdentifiable {

    @Override
    String getId();

    String getType();

    String getParentId();

    Set<String> getChildIds();

    List<String> getPrerequisites();

    Long getSortOrder();

    Optional<String> getTeamId();

    Optional<String> getSprintId();

    Set<String> getResources();

    Set<String> getStreamTeamRestrictions();

    Optional<String> getStreamId();

    Optional<String> getReleaseId();

    Long getEarliestStart();

    Optional<SchedulingEstimate> getTotalEstimate();

    Optional<? extends SchedulingEstimate> getEstimateForStage(String stageId);

    Optional<? extends SchedulingEstimate> getEstimateForSkill(String skillId);
}
