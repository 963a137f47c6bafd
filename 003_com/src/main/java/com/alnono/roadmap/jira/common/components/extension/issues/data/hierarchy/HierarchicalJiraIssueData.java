/*
 * Indexes a batch of host issues by key twice, once as RetrievedJiraIssue for field reads and once
 * as JiraLinkEnrichmentData with done flag, time spent and estimate, and records which issue hangs
 * below which. The progress calculators walk it from getRootKeys through getChildKeys, and the
 * data request handler reads the per-key data. Instances are built only through create.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy;

import com.atlassian.jira.issue.MutableIssue;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.SetMultimap;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Linked host issues with their parent-child structure (sub-tasks below their parents), keyed by
 * issue key.
 */
public class HierarchicalJiraIssueData {

    private final Map<String, RetrievedJiraIssue> issuesByKey;
    private final Map<String, JiraLinkEnrichmentData> issueInfoByKey;
    private final SetMultimap<String, String> childKeys;
    private final List<String> rootKeys;

    private HierarchicalJiraIssueData(Map<String, RetrievedJiraIssue> issuesByKey,
            Map<String, JiraLinkEnrichmentData> issueInfoByKey, SetMultimap<String, String> childKeys,
            List<String> rootKeys) {
        // Both maps are copied into immutable ones. ImmutableMap keeps the input's insertion order
        // and rejects null keys and values.
        this.issuesByKey = ImmutableMap.copyOf(issuesByKey);
        this.issueInfoByKey = ImmutableMap.copyOf(issueInfoByKey);
        this.childKeys = childKeys;
        this.rootKeys = rootKeys;
    }

    /**
     * An issue whose parent is among the given issues hangs below it; every other issue is a root.
     * An issue counts as done when its status is one of the done statuses.
     */
    public static HierarchicalJiraIssueData create(Collection<MutableIssue> issues, Set<String> doneStatusIds) {
        // Ids are mapped to keys so that a child's parent id can be turned into the parent's key.
        Map<Long, String> keysById = Maps.newHashMap();
        Map<String, RetrievedJiraIssue> issuesByKey = Maps.newLinkedHashMap();
        Map<String, JiraLinkEnrichmentData> issueInfoByKey = Maps.newLinkedHashMap();
        for (MutableIssue issue : issues) {
            keysById.put(issue.getId(), issue.getKey());
            issuesByKey.put(issue.getKey(), new RetrievedJiraIssue(issue));
            // The estimate stored here is what the enrichment data exposes as its remaining
            // estimate.
            issueInfoByKey.put(issue.getKey(),
                    new JiraLinkEnrichmentData(issue.getKey(), doneStatusIds.contains(issue.getStatusId()),
                            issue.getTimeSpent(), issue.getEstimate()));
        }
        // This second pass runs only after every id is known, so a sub-task listed before its
        // parent still finds it. LinkedHashMultimap keeps children in input order and returns an
        // empty set, not null, for a key without children.
        SetMultimap<String, String> childKeys = LinkedHashMultimap.create();
        List<String> rootKeys = Lists.newArrayList();
        for (MutableIssue issue : issues) {
            // Example: a sub-task whose parent is not in the batch gets a null parent key here and
            // becomes a root.
            String parentKey = issue.getParentId() != null ? keysById.get(issue.getParentId()) : null;
            if (parentKey != null) {
                childKeys.put(parentKey, issue.getKey());
            } else {
                rootKeys.add(issue.getKey());
            }
        }
        return new HierarchicalJiraIssueData(issuesByKey, issueInfoByKey, childKeys, rootKeys);
    }

    public JiraLinkEnrichmentData getIssueData(String key) {
        return issueInfoByKey.get(key);
    }

    public Map<String, RetrievedJiraIssue> getIssuesByKey() {
        return issuesByKey;
    }

    public Map<String, JiraLinkEnrichmentData> getIssueInfoByKey() {
        return issueInfoByKey;
    }

    public Set<String> getChildKeys(String key) {
        return childKeys.get(key);
    }

    public List<String> getRootKeys() {
        return rootKeys;
    }
}
