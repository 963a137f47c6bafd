package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.google.common.collect.Maps;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.JiraLinkEnrichmentData;

import java.util.Map;

/**
 * Used when progress cannot be tracked (e.g. story points without the agile add-on): no issue gets
 * a progress.
 */
class NoProgressProgressHandler implements FullProgressCalculator, SelfProgressExtractor {

    @Override
    public Map<String, ProgressData> calculate() {
        return Maps.newHashMap();
    }

    @Override
    public Map<String, ProgressData> getProgressData(Map<String, JiraLinkEnrichmentData> issueDataMap) {
        return Maps.newHashMap();
    }
}
