/*
 * Turns every issue of the data map into value-based self progress, using a
 * FailSafeCustomFieldReader for each issue's weight. The story point variant builds that reader
 * from the story point field over the retrieved issues. That creation step is where the agile
 * availability exceptions surface.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.JiraLinkEnrichmentData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.RetrievedJiraIssue;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.Map;

/**
 * Self progress per issue weighted by the value of a custom field, complete only when resolved.
 */
class FieldBasedSelfProgressExtractor implements SelfProgressExtractor {

    private final FailSafeCustomFieldReader fieldReader;

    FieldBasedSelfProgressExtractor(FailSafeCustomFieldReader fieldReader) {
        this.fieldReader = fieldReader;
    }

    @Override
    public Map<String, ProgressData> getProgressData(Map<String, JiraLinkEnrichmentData> issueDataMap) {
        // A HashMap, so the result does not keep the order of the input map.
        Map<String, ProgressData> progressMap = Maps.newHashMap();
        for (Map.Entry<String, JiraLinkEnrichmentData> entry : issueDataMap.entrySet()) {
            // An absent value becomes null, which gives weight 0. Example: a done issue reading 5
            // gives a done share of 1 of sum 5, while an open issue with no value gives 0 of 0.
            Double value = fieldReader.getCustomFieldValueForIssueId(entry.getKey()).orNull();
            progressMap.put(entry.getKey(), ExtensionLinkProgress.createValueBasedSelfProgress(entry.getValue(), value));
        }
        return progressMap;
    }

    /**
     * Both checked exceptions come from creating the story point reader and propagate unchanged to
     * the caller.
     */
    static SelfProgressExtractor createStoryPointExtractor(CustomFields customFields, Map<String, RetrievedJiraIssue> issues) throws AgileNotAvailableException, AgileCustomFieldNotAvailableException {
        return new FieldBasedSelfProgressExtractor(FailSafeCustomFieldReader.createStoryPointReader(customFields, issues));
    }
}
