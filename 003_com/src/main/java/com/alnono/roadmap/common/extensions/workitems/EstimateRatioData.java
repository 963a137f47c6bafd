package com.alnono.roadmap.common.extensions.workitems;

/**
 * How much of a linked issue's tree carries an estimate.
 */
public interface EstimateRatioData {

    int getEstimatedCount();

    int getTotalCount();
}
