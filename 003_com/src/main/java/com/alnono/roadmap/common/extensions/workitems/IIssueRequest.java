package com.alnono.roadmap.common.extensions.workitems;

import java.util.Set;

/**
 * A search for host issues to import into a plan.
 */
public interface IIssueRequest {

    /**
     * Which estimate of the found issues is read.
     */
    enum EstimationMethod {
        STORY_POINTS, ESTIMATES
    }

    String getQuery();

    /**
     * Issues already linked that the result leaves out.
     */
    Set<String> getExcludedLinks();

    long getResultsLimit();

    boolean isEpicFetchEnabled();

    /**
     * Null: no estimate is read.
     */
    EstimationMethod getEstimationMethod();
}
