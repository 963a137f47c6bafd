/*
 * Gives each issue in the input map a self progress whose completion and done flag come from its
 * resolution status and whose sum is its story points. An issue the reader has no points for gets
 * sum 0 instead of being left out, so the result holds one entry per input key. The map is new on
 * each call, keyed like the input.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.JiraLinkEnrichmentData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.RetrievedJiraIssue;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.Map;

class ResolutionBasedStoryPointSelfProgressExtractor implements SelfProgressExtractor {

    private final FailSafeCustomFieldReader fieldReader;

    ResolutionBasedStoryPointSelfProgressExtractor(FailSafeCustomFieldReader fieldReader) {
        this.fieldReader = fieldReader;
    }

    @Override
    public Map<String, ProgressData> getProgressData(Map<String, JiraLinkEnrichmentData> statusData) {
        Map<String, ProgressData> progressMap = Maps.newHashMap();

        for (Map.Entry<String, JiraLinkEnrichmentData> entry : statusData.entrySet()) {
            JiraLinkEnrichmentData status = entry.getValue();
            // Absent becomes null here and 0 below, so unknown keys and unset fields both count as
            // zero points.
            Double fieldValue = fieldReader.getCustomFieldValueForIssueId(entry.getKey()).orNull();
            ProgressData timeSelfProgress = ExtensionLinkProgress.createResolutionSelfProgress(status);

            // Example: an issue with 3 points gets its resolution-based percentage and done flag
            // with sum 3; with no points the sum is 0.
            ExtensionLinkProgress selfProgress = new ExtensionLinkProgress(
                    timeSelfProgress.getDonePercentage(),
                    Optional.fromNullable(fieldValue).or(0d),
                    timeSelfProgress.isDone()
            );
            progressMap.put(entry.getKey(), selfProgress);
        }

        return progressMap;
    }

    /**
     * Agile and field lookup failures propagate from building the reader, before any issue is
     * read.
     */
    static SelfProgressExtractor createInstance(CustomFields customFields, Map<String, RetrievedJiraIssue> issues) throws AgileNotAvailableException, AgileCustomFieldNotAvailableException {
        return new ResolutionBasedStoryPointSelfProgressExtractor(FailSafeCustomFieldReader.createStoryPointReader(customFields, issues));
    }
}
