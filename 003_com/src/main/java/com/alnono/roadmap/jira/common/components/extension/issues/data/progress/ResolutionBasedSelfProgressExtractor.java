/*
 * Builds each issue's progress from its resolution alone and never looks at the hierarchy, so a
 * parent's value says nothing about its children. The result has one entry per key of the given
 * map, and an empty map gives an empty result.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.google.common.collect.Maps;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.JiraLinkEnrichmentData;

import java.util.Map;

/**
 * Self progress per issue from its resolution alone.
 */
class ResolutionBasedSelfProgressExtractor implements SelfProgressExtractor {

    @Override
    public Map<String, ProgressData> getProgressData(Map<String, JiraLinkEnrichmentData> issueDataMap) {
        Map<String, ProgressData> progressMap = Maps.newHashMap();
        for (Map.Entry<String, JiraLinkEnrichmentData> entry : issueDataMap.entrySet()) {
            progressMap.put(entry.getKey(), ExtensionLinkProgress.createResolutionSelfProgress(entry.getValue()));
        }
        return progressMap;
    }
}
