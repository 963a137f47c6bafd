/*
 * Implements EnvironmentAnalyticsService as a Spring component whose two event methods discard
 * their arguments, so callers can publish events without anything being recorded or sent.
 */
package com.atlassian.rm.jpo.env.analytics;

import org.springframework.stereotype.Component;

@Component ("com.atlassian.rm.jpo.env.analytics.DevAnalyticsService")
public class DevAnalyticsService implements EnvironmentAnalyticsService
{
    @Override
    public void publishBacklogRetrievalEvent(final long issueCount)
    {
        // ignored
    }

    @Override
    public void publishCalculationFinishedEvent(final long problemTransformationTime, final long problemSolvingTime, final long solutionTransformationTime)
    {
        // ignored
    }
}
