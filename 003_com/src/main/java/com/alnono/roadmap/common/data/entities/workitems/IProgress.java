package com.alnono.roadmap.common.data.entities.workitems;

/**
 * Progress of a work item: the sum of its work and the done share of it (0..1).
 */
public interface IProgress {

    Double getPercentage();

    Double getSum();
}
