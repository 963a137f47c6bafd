/*
 * Pushes a plan's remaining and original estimates into a Jira issue's time tracking, leaving out
 * any value that already matches what the issue holds. Jira's stored estimates are scaled by a
 * coefficient from the planning unit and hours per day, computed once in the constructor, before
 * they are compared with the plan values.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.utils.estimate.EstimateConversionUtil;
import com.alnono.roadmap.jira.common.components.extension.issues.sync.EstimateSyncUtils;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;

class TimeEstimateSyncTask implements SyncTask {

    private final Double remaining;
    private final Optional<Double> original;
    private final PlanningUnit planningUnit;
    private final double hoursPerDay;
    private final boolean timeTrackingLegacyMode;
    /**
     * Factor that converts Jira's stored estimate into the plan's unit for comparison.
     */
    private final double coefficient;

    public TimeEstimateSyncTask(Double remaining, Optional<Double> original, PlanningUnit planningUnit, double hoursPerDay, boolean timeTrackingLegacyMode) {
        this.remaining = remaining;
        this.original = original;
        this.planningUnit = planningUnit;
        this.hoursPerDay = hoursPerDay;
        this.timeTrackingLegacyMode = timeTrackingLegacyMode;
        this.coefficient = EstimateConversionUtil.getCoefficient(this.planningUnit, this.hoursPerDay);
    }

    @Override
    public boolean apply(MutableIssue issue, IssueInputParameters issueInputParameters) {

        // Optional.of throws on null, so remaining must be non-null when apply runs.
        Optional<Double> remaining = Optional.of(this.remaining);
        Optional<Double> original = this.original;

        // With no original estimate, the remaining value stands in as the original, so both are
        // compared and possibly written.
        if (!original.isPresent()) {
            original = Optional.of(this.remaining);
        }

        // Check to see if anything has to be set on the issue
        if (remaining.isPresent()) {
            // A null Jira estimate means none is set, so the plan value stays pending for writing.
            final Long i = issue.getEstimate();
            if (i != null) {
                //Test to see if writing remaining is required

                Double remainingSeconds = remaining.get();
                final double millsRemaining = coefficient * i;

                // Exact double equality: with coefficient c and a Jira estimate of 7200, the value
                // is dropped only when c * 7200 equals the plan value exactly.
                if (millsRemaining == remainingSeconds) {
                    remaining = Optional.absent();
                }
            }
        }
        if (original.isPresent()) {
            final Long i = issue.getOriginalEstimate();
            if (i != null) {
                //Test to see if writing original is required
                double originalSeconds = original.get();
                final double millsRemaining = coefficient * i;

                if (millsRemaining == originalSeconds) {
                    original = Optional.absent();
                }

            }
        }

        // When both values already match, nothing is written and false tells the caller the issue
        // is unchanged.
        if (!remaining.isPresent() && !original.isPresent()) {
            return false; // no update needed
        }

        // Whichever values remain are passed on with the unit, hours per day and legacy flag, and
        // the utility's result is returned.
        return EstimateSyncUtils.setEstimatesOnJiraIssue(issueInputParameters, remaining, original, planningUnit.unit(), hoursPerDay, timeTrackingLegacyMode);
    }

    @Override
    public boolean apply(IWorkItem workItem) {
        throw new UnsupportedOperationException(); // not sensible for this task
    }
}
