/*
 * Builds the extractor that computes each issue's own progress, chosen by the tracker type in the
 * progress configuration. For story points with a usable agile accessor it picks by sub-task mode:
 * "time", "resolved" and "none" each get their own extractor, and any other mode falls back to the
 * resolution-based one. Each story-point extractor builds its own reader over the given issue map.
 * Agile or field lookup failures are logged and rethrown as ProgressException. The tracker-type
 * branches follow the same layout as FullProgressCalculatorFactory.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.entities.plans.TrackerType;
import com.alnono.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.RetrievedJiraIssue;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.Map;

/**
 * Instantiates the configured progress data extractor.
 *
 */
public abstract class ProgressDataExtractorFactory {

    private static final Log LOGGER = Log.with(ProgressDataExtractorFactory.class);

    public static SelfProgressExtractor createInstance(ProgressConfiguration progressConfiguration,
                                                       JiraAgileAccessor agileAccessor,
                                                       CustomFields customFields,
                                                       Map<String, RetrievedJiraIssue> issues)
            throws ProgressException {

        // A null tracker type makes the switch throw NullPointerException.
        TrackerType progressTrackerType = progressConfiguration.getTrackerType();
        switch (progressTrackerType) {
            case StoryPoints:
                // With agile unusable, no field lookup happens and the no-progress handler is
                // returned.
                if (agileAccessor.isUsable()) {
                    // Read outside the try, since only the extractor factories below throw the
                    // agile exceptions.
                    String storyPointSubTaskMode = progressConfiguration.getStoryPointSubTaskMode();
                    try {
                        if ("time".equals(storyPointSubTaskMode)) {
                            return TimeWeightedStoryPointSelfProgressExtractor.createInstance(customFields, issues);
                        } else if ("resolved".equals(storyPointSubTaskMode)) {
                            return ResolutionBasedStoryPointSelfProgressExtractor.createInstance(customFields, issues);
                        } else if ("none".equals(storyPointSubTaskMode)) {
                            // Mode "none" reads the raw story point value per issue through the
                            // field-based extractor.
                            return FieldBasedSelfProgressExtractor.createStoryPointExtractor(customFields, issues);
                        } else {
                            // An unknown or null mode falls back to resolution-based sub-task progress.
                            return ResolutionBasedStoryPointSelfProgressExtractor.createInstance(customFields, issues);
                        }
                    } catch (AgileNotAvailableException e) {
                        // Only a fixed message reaches the ProgressException; the caught exception
                        // is dropped after logging.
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
                // The completeIfResolved value goes to the constructor as returned, without
                // mapping null to false as FullProgressCalculatorFactory does.
                return new TimeBasedSelfProgressExtractor(progressConfiguration.isCompleteIfResolved());
            case ResolvedCount:
                return new ResolutionBasedSelfProgressExtractor();
            case Manual:
                // Manual throws an unchecked exception, outside the declared ProgressException.
                throw new IllegalArgumentException("Field-based progress is not available.");
        }

        // Reached only for a type that none of the cases lists, since each listed case returns or
        // throws.
        throw new ProgressException("no available progress tracker");

    }
}
