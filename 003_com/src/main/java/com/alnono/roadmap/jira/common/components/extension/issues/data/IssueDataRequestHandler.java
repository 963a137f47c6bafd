/*
 * Loads the requested issues and their sub-tasks from the index, records each issue's status, and
 * collects the ids of statuses whose category is done. From these it builds a
 * HierarchicalJiraIssueData that feeds two progress calculations: full progress rolled up over
 * children, and self progress per issue. It returns an anonymous WorkItemExtensionLinkData that
 * looks everything up by issue key, so link ids are used as issue keys. The result is wrapped with
 * the call's runtime as a metric.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.data;

import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemExtensionLinkData;
import com.alnono.roadmap.common.extensions.workitems.EstimateRatioData;
import com.alnono.roadmap.common.extensions.workitems.ProgressConfiguration;
import com.alnono.roadmap.common.extensions.workitems.ProgressData;
import com.alnono.roadmap.common.extensions.workitems.StatusData;
import com.alnono.roadmap.common.extensions.workitems.WorkData;
import com.alnono.roadmap.common.stats.MonitoredCallResult;
import com.alnono.roadmap.common.stats.MonitoredCallResultWrapper;
import com.alnono.roadmap.common.stats.RuntimeMsMetric;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.HierarchicalJiraIssueData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.JiraLinkEnrichmentData;
import com.alnono.roadmap.jira.common.components.extension.issues.data.hierarchy.LuceneJiraIssueAccessor;
import com.alnono.roadmap.jira.common.components.extension.issues.data.progress.FullProgressCalculatorFactory;
import com.alnono.roadmap.jira.common.components.extension.issues.data.progress.ProgressDataExtractorFactory;
import com.alnono.roadmap.jira.common.components.extension.issues.data.progress.ProgressException;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads status, time and progress of linked host issues (with their sub-tasks) for the plan.
 */
public class IssueDataRequestHandler {

    private static final Log LOGGER = Log.with(IssueDataRequestHandler.class);

    /**
     * Compared with the status category key; statuses with any other category, or with none, are
     * not done.
     */
    static final String DONE_CATEGORY = "done";

    private final JiraAgileAccessor agileAccessor;
    private final CustomFields customFields;
    private final LuceneJiraIssueAccessor luceneJiraIssueAccessor;

    public IssueDataRequestHandler(JiraAgileAccessor agileAccessor, CustomFields customFields,
            LuceneJiraIssueAccessor luceneJiraIssueAccessor) {
        this.agileAccessor = agileAccessor;
        this.customFields = customFields;
        this.luceneJiraIssueAccessor = luceneJiraIssueAccessor;
    }

    /**
     * A progress the configured tracker cannot compute is left out (null) and logged.
     */
    public MonitoredCallResult<WorkItemExtensionLinkData> getData(Set<String> issueKeys,
            ProgressConfiguration progressConfiguration) throws Exception {
        // The runtime covers the index lookup, the hierarchy build and both progress calculations.
        // It does not cover the later lookups through the returned object, which run only when
        // callers ask.
        long start = System.currentTimeMillis();
        List<MutableIssue> issues = luceneJiraIssueAccessor.getIssuesWithSubTasks(issueKeys);
        final Map<String, Status> statuses = Maps.newHashMap();
        // Done-ness is decided per status id, so one done issue marks its status id as done for
        // every issue sharing that status.
        Set<String> doneStatusIds = Sets.newHashSet();
        for (MutableIssue issue : issues) {
            Status status = issue.getStatusObject();
            statuses.put(issue.getKey(), status);
            // A null status or category is guarded, so such an issue simply counts as not done.
            if (status != null && status.getStatusCategory() != null
                    && DONE_CATEGORY.equals(status.getStatusCategory().getKey())) {
                doneStatusIds.add(status.getId());
            }
        }
        final HierarchicalJiraIssueData hierarchy = HierarchicalJiraIssueData.create(issues, doneStatusIds);
        // Both maps start empty so that lookups return null, rather than fail, when progress is
        // skipped.
        Map<String, ProgressData> fullProgress = Maps.newHashMap();
        Map<String, ProgressData> selfProgress = Maps.newHashMap();
        // If the full calculation succeeds and the self extraction then throws, full progress is
        // kept and only self progress stays empty. A throw from the first call leaves both empty.
        try {
            fullProgress = FullProgressCalculatorFactory.create(hierarchy, progressConfiguration, agileAccessor, customFields)
                    .calculate();
            selfProgress = ProgressDataExtractorFactory.createInstance(progressConfiguration, agileAccessor, customFields,
                    hierarchy.getIssuesByKey()).getProgressData(hierarchy.getIssueInfoByKey());
        } catch (ProgressException e) {
            LOGGER.warn("No progress for the linked issues: %s", e.getMessage());
        }
        // Copied into final locals because the anonymous class below cannot capture variables that
        // are reassigned inside the try.
        final Map<String, ProgressData> full = fullProgress;
        final Map<String, ProgressData> self = selfProgress;
        WorkItemExtensionLinkData data = new WorkItemExtensionLinkData() {
            @Override
            public StatusData getStatusData(String linkId) {
                final Status status = statuses.get(linkId);
                final JiraLinkEnrichmentData issueData = hierarchy.getIssueData(linkId);
                // A key absent from the loaded issues yields null rather than a status object.
                if (status == null || issueData == null) {
                    return null;
                }
                return new StatusData() {
                    @Override
                    public String getStatusId() {
                        return status.getId();
                    }

                    @Override
                    public String getStatusName() {
                        return status.getName();
                    }

                    @Override
                    public boolean isDone() {
                        return issueData.isDone();
                    }
                };
            }

            @Override
            public ProgressData getFullProgress(String linkId) {
                // Null for a key that was not loaded, or when progress was skipped.
                return full.get(linkId);
            }

            @Override
            public ProgressData getProgress(String linkId) {
                return self.get(linkId);
            }

            @Override
            public WorkData getTimeData(String linkId) {
                final JiraLinkEnrichmentData issueData = hierarchy.getIssueData(linkId);
                if (issueData == null) {
                    return null;
                }
                return new WorkData() {
                    @Override
                    public Long getTimeSpent() {
                        return issueData.getTimeSpent();
                    }

                    @Override
                    public Long getRemainingEstimate() {
                        return issueData.getRemainingEstimate();
                    }
                };
            }

            /**
             * Of the issue and its sub-tasks, how many carry a remaining estimate.
             */
            @Override
            public EstimateRatioData getEstimatedRationData(String linkId) {
                // Counts the issue and its direct children only, and only a null remaining
                // estimate is skipped, so a zero estimate counts as estimated. Each child key
                // comes from the loaded issues, so its data lookup in the loop is never null.
                // Example: an issue with an estimate and two sub-tasks, of which one has an
                // estimate, gives 2 estimated of 3 total.
                if (hierarchy.getIssueData(linkId) == null) {
                    return null;
                }
                Set<String> keys = Sets.newLinkedHashSet();
                keys.add(linkId);
                keys.addAll(hierarchy.getChildKeys(linkId));
                int estimated = 0;
                for (String key : keys) {
                    if (hierarchy.getIssueData(key).getRemainingEstimate() != null) {
                        estimated++;
                    }
                }
                final int estimatedCount = estimated;
                final int totalCount = keys.size();
                return new EstimateRatioData() {
                    @Override
                    public int getEstimatedCount() {
                        return estimatedCount;
                    }

                    @Override
                    public int getTotalCount() {
                        return totalCount;
                    }
                };
            }
        };
        // The metric jira-issue-data records the milliseconds elapsed since start.
        return MonitoredCallResultWrapper.wrap(data,
                ImmutableSet.of(new RuntimeMsMetric("jira-issue-data", System.currentTimeMillis() - start)));
    }
}
