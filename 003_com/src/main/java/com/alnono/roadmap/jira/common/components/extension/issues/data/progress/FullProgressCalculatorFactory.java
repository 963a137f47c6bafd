/*
 * Builds the calculator that turns an issue hierarchy into full progress, chosen by the tracker
 * type in the progress configuration. Story-point tracking needs a usable agile accessor and the
 * story points field. It builds one reader over the hierarchy's issues by key and hands it to the
 * variant chosen by sub-task mode; without usable agile it returns a NoProgressProgressHandler.
 * Time-based and resolved-count types need no custom field. Agile or field lookup failures are
 * logged and rethrown as ProgressException, the one checked type callers must handle.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.entities.plans.TrackerType;
import com.alnono.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

/**
 * Handles the process of instantiating the right {@link FullProgressCalculator}
 *
 */
public class FullProgressCalculatorFactory {

    private static final Log LOGGER = Log.with(FullProgressCalculatorFactory.class);

    /**
     * Creates the {@link FullProgressCalculator} configured in the given {@link ProgressConfiguration} for the
     * {@link HierarchicalJiraIssueData}. Throws a {@link ProgressException} if the calculator cannot be initialised.
     */
    public static FullProgressCalculator create(HierarchicalJiraIssueData issueHierarchy,
                                                ProgressConfiguration progressConfiguration,
                                                JiraAgileAccessor agileAccessor,
                                                CustomFields customFields)
            throws ProgressException {

        // Switching on a null tracker type throws NullPointerException before any case is tried.
        TrackerType progressTrackerType = progressConfiguration.getTrackerType();

        switch (progressTrackerType) {
            case StoryPoints:
                // Usability is checked before touching the field, so a missing agile setup yields
                // the no-progress handler rather than an exception.
                if (agileAccessor.isUsable()) {
                    try {
                        FailSafeCustomFieldReader storyPointReader = FailSafeCustomFieldReader
                                .createStoryPointReader(customFields, issueHierarchy.getIssuesByKey());

                        // Any mode other than "none" or "time", including null, falls back to the
                        // resolution-based calculator, as in ProgressDataExtractorFactory.
                        String storyPointSubTaskMode = progressConfiguration.getStoryPointSubTaskMode();
                        // The string checks are case-sensitive, so "None" or "TIME" take the
                        // fallback below.
                        if ("none".equals(storyPointSubTaskMode)) {
                            return new UnweightedFieldFullProgressCalculator(storyPointReader, issueHierarchy);
                        } else if ("time".equals(storyPointSubTaskMode)) {
                            return TimeWeightedStoryPointFullProgressCalculator.createInstance(storyPointReader, issueHierarchy);
                        }
                        return ResolutionBasedStoryPointFullProgressCalculator.createInstance(storyPointReader, issueHierarchy);
                    } catch (AgileNotAvailableException e) {
                        LOGGER.error("Agile must be available for story point progress tracking");
                        throw new ProgressException("JIRA Agile is not available");
                    } catch (AgileCustomFieldNotAvailableException e) {
                        LOGGER.error("Custom field must be available for story point progress tracking");
                        throw new ProgressException("Custom field is not available");
                    }
                } else {
                    return new NoProgressProgressHandler();
                }
            case TimeBased:
                // Boolean.TRUE.equals maps a null setting to false, so an unset completeIfResolved
                // behaves like an explicit false.
                boolean doneIfDone = Boolean.TRUE.equals(progressConfiguration.isCompleteIfResolved());
                return new TimeBasedFullProgressCalculator(issueHierarchy, doneIfDone);
            case ResolvedCount:
                return new ResolutionBasedFullProgressExtractor(issueHierarchy);
            // Manual tracking throws an unchecked IllegalArgumentException rather than
            // ProgressException, so callers that catch only ProgressException will not catch it.
            case Manual:
                throw new IllegalArgumentException("Field-based progress is not available.");
        }

        // Reached only when the type matches none of the cases above, since each listed case
        // returns or throws.
        throw new ProgressException("no available progress tracker");
    }
}
