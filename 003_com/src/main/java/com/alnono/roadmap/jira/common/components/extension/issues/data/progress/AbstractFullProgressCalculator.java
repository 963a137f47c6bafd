/*
 * Computes progress for every issue in a hierarchy by a depth-first walk from each root, storing
 * each child's result before its parent's. Subclasses supply only createProgress, which reads the
 * children's entries already in the shared map through getChildProgresses. The returned map holds
 * one entry per issue reachable from a root, in post-order.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.progress;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;

import java.util.Map;
import java.util.Set;

/**
 * Walks the hierarchy from the leaves up, so each issue's progress is built from the progress of
 * its children.
 */
abstract class AbstractFullProgressCalculator implements FullProgressCalculator {

    protected final HierarchicalJiraIssueData issueHierarchy;

    AbstractFullProgressCalculator(HierarchicalJiraIssueData issueHierarchy) {
        this.issueHierarchy = issueHierarchy;
    }

    @Override
    public Map<String, ProgressData> calculate() {
        Map<String, ProgressData> progressMap = Maps.newLinkedHashMap();
        for (String root : issueHierarchy.getRootKeys()) {
            calculate(root, progressMap);
        }
        return progressMap;
    }

    /**
     * Post-order recursion: when a key's own progress is created, all of its descendants are
     * already in the map. The recursion depth equals the depth of the hierarchy.
     */
    private void calculate(String key, Map<String, ProgressData> progressMap) {
        for (String child : issueHierarchy.getChildKeys(key)) {
            calculate(child, progressMap);
        }
        progressMap.put(key, createProgress(key, progressMap));
    }

    /**
     * The progress of the issue; its children's progress is already in the map.
     */
    protected abstract ProgressData createProgress(String root, Map<String, ProgressData> progressMap);

    protected Set<ProgressData> getChildProgresses(String root, Map<String, ProgressData> progressMap) {
        // This is an identity set: two children whose progress objects are equal but distinct are
        // both kept, and only a shared instance is collapsed.
        Set<ProgressData> childProgresses = Sets.newIdentityHashSet();
        for (String child : issueHierarchy.getChildKeys(root)) {
            childProgresses.add(progressMap.get(child));
        }
        return childProgresses;
    }
}
