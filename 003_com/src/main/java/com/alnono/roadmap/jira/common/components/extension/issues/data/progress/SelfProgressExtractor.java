package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.JiraLinkEnrichmentData;

import java.util.Map;

/**
 * Computes the progress of each issue on its own, without its children, keyed like the given map.
 */
public interface SelfProgressExtractor {

    Map<String, ProgressData> getProgressData(Map<String, JiraLinkEnrichmentData> issueDataMap);
}
