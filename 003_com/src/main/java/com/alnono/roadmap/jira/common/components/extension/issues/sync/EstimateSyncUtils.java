/*
 * Writes time estimates into Jira issue input parameters. Each value is converted with
 * FormattingUtils.toJiraMinuteString, using the planning unit and hours per day. The result tells
 * the caller whether the current time tracking mode let the estimates be written.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync;

import com.atlassian.jira.issue.IssueInputParameters;
import com.google.common.base.Optional;

public class EstimateSyncUtils {
    /**
     * In the normal mode, both estimates, either one alone or neither are written, and the result
     * is always true, even when both are absent. In legacy mode only the current value is written,
     * into the remaining estimate, and the original is ignored. The result there is false when the
     * current value is absent.
     */
    public static boolean setEstimatesOnJiraIssue(IssueInputParameters issueInputParameters,
                                                  Optional<Double> current,
                                                  Optional<Double> original,
                                                  String planningUnit,
                                                  Double hoursPerDay,
                                                  boolean timetrackingIsLegacyMode) {
        if (!timetrackingIsLegacyMode) {
            // Original and remaining estimates are set independently
            if (current.isPresent() && original.isPresent()) {
                // When both values are present they are set together in a single call rather than
                // through the two separate setters below.
                issueInputParameters.setOriginalAndRemainingEstimate(
                    FormattingUtils.toJiraMinuteString(
                        original.get(),
                        planningUnit,
                        hoursPerDay),
                    FormattingUtils.toJiraMinuteString(
                        current.get(),
                        planningUnit,
                        hoursPerDay));
            } else if (current.isPresent()) {
                issueInputParameters.setRemainingEstimate(
                    FormattingUtils.toJiraMinuteString(
                        current.get(),
                        planningUnit,
                        hoursPerDay));
            } else if (original.isPresent()) {
                issueInputParameters.setOriginalEstimate(
                    FormattingUtils.toJiraMinuteString(
                        original.get(),
                        planningUnit,
                        hoursPerDay));
            }
            return true;
        } else {
            // Legacy timetracking mode
            if (current.isPresent()) {
                // write the current estimate into the remaining estimate
                issueInputParameters.setRemainingEstimate(
                    FormattingUtils.toJiraMinuteString(
                        current.get(),
                        planningUnit,
                        hoursPerDay));
                return true;
            }
        }
        // We could not set the estimates
        return false;
    }

}
