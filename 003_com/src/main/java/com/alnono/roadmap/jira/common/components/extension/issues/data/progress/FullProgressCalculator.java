package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.alnono.roadmap.common.extensions.workitems.ProgressData;

import java.util.Map;

/**
 * Computes the progress of every issue of a hierarchy including its children, keyed by issue key.
 */
public interface FullProgressCalculator {

    Map<String, ProgressData> calculate();
}
