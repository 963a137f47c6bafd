/*
 * Builds each issue's own progress from its time data, with one entry per key of the given map and
 * no look at children.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.google.common.collect.Maps;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.JiraLinkEnrichmentData;

import java.util.Map;

/**
 * Self progress per issue from its logged and remaining time.
 */
class TimeBasedSelfProgressExtractor implements SelfProgressExtractor {

    /**
     * Handed unchanged to ExtensionLinkProgress for every issue, so all entries from one call
     * follow the same rule for done issues.
     */
    private final boolean completeIfDone;

    TimeBasedSelfProgressExtractor(boolean completeIfDone) {
        this.completeIfDone = completeIfDone;
    }

    @Override
    public Map<String, ProgressData> getProgressData(Map<String, JiraLinkEnrichmentData> issueDataMap) {
        Map<String, ProgressData> progressMap = Maps.newHashMap();
        for (Map.Entry<String, JiraLinkEnrichmentData> entry : issueDataMap.entrySet()) {
            progressMap.put(entry.getKey(), ExtensionLinkProgress.createTimeBasedSelfProgress(entry.getValue(), completeIfDone));
        }
        return progressMap;
    }
}
