package com.alnono.roadmap.scheduling.data.solution;

import com.alnono.roadmap.scheduling.algo.construct.fixed.solve.FixedSlotWorkAssignment;
import com.alnono.roadmap.scheduling.data.time.IEpisode;

/**
 * Work of one resource on one item, stage and resource type in one work slot, within a release.
 */
public interface IWorkAssignment extends FixedSlotWorkAssignment {
    IEpisode getProjectEpisode();
}
