/*
 * Publishes two analytics events: the issue count of a retrieved backlog, and the three timings of
 * a finished calculation.
 */
package com.atlassian.rm.jpo.env.analytics;

public interface EnvironmentAnalyticsService
{
    void publishBacklogRetrievalEvent(long issueCount);

    void publishCalculationFinishedEvent(long problemTransformationTime, long problemSolvingTime, long solutionTransformationTime);
}
