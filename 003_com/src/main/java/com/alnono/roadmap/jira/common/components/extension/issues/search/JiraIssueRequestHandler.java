/*
 * Parses the request's query as the requesting user, runs it with a page size taken from the
 * results limit, and turns each hit into a record of the fields the plan needs. Agile availability
 * decides whether story points and epic links can be read. The story points field is passed on
 * only for story point estimation, and the epic field only when epic fetching is enabled. The
 * returned result carries these records, the host's total hit count and flags telling the caller
 * which agile data was unavailable.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.search;

import com.atlassian.jira.bc.issue.search.SearchService;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jira.issue.search.SearchResults;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.project.version.Version;
import com.atlassian.jira.web.bean.PagerFilter;
import com.atlassian.jpo.jira.api.search.SearchServiceBridge;
import com.atlassian.jpo.jira.api.search.SearchServiceBridgeProxy;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.extensions.workitems.IIssueData;
import com.alnono.roadmap.common.extensions.workitems.IIssueRequest;
import com.alnono.roadmap.common.extensions.workitems.StatusData;
import com.alnono.roadmap.common.extensions.workitems.search.IIssueSearchResult;
import com.alnono.roadmap.common.extensions.workitems.search.VersionData;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;
import com.alnono.roadmap.jira.common.components.utils.customfields.JiraAgileCustomFieldData;

import java.util.List;

/**
 * Runs the request's query through the host search and reads each hit's data for the plan.
 */
public class JiraIssueRequestHandler implements IJiraIssueRequestHandler {

    /**
     * The status category of the host's done statuses.
     */
    static final String DONE_CATEGORY = "done";

    private final SearchServiceBridgeProxy searchServiceBridgeProxy;
    private final IssueManager issueManager;
    private final JiraAgileAccessor agileAccessor;
    private final CustomFields customFields;

    private JiraIssueRequestHandler(SearchServiceBridgeProxy searchServiceBridgeProxy, IssueManager issueManager,
            JiraAgileAccessor agileAccessor, CustomFields customFields) {
        this.searchServiceBridgeProxy = searchServiceBridgeProxy;
        this.issueManager = issueManager;
        this.agileAccessor = agileAccessor;
        this.customFields = customFields;
    }

    public static IJiraIssueRequestHandler createInstance(SearchServiceBridgeProxy searchServiceBridgeProxy,
            IssueManager issueManager, JiraAgileAccessor agileAccessor, CustomFields customFields) {
        return new JiraIssueRequestHandler(searchServiceBridgeProxy, issueManager, agileAccessor, customFields);
    }

    @Override
    public IIssueSearchResult getResult(IJiraIssueRequest request) throws Exception {
        SearchServiceBridge searchService = searchServiceBridgeProxy.get();
        // An invalid query fails here with IllegalArgumentException, listing the host's messages
        // joined by ", ", and no search is made.
        SearchService.ParseResult parseResult = searchService.parseQuery(request.getUser(), request.getQuery());
        if (!parseResult.isValid()) {
            throw new IllegalArgumentException("Invalid query '" + request.getQuery() + "': "
                    + Joiner.on(", ").join(parseResult.getErrors().getErrorMessages()));
        }
        // A positive limit caps the page, so 200 fetches at most 200 hits; a limit of zero or
        // below asks for all hits.
        PagerFilter pager = request.getResultsLimit() > 0 ? new PagerFilter((int) request.getResultsLimit())
                : PagerFilter.getUnlimitedFilter();
        SearchResults results = searchService.search(request.getUser(), parseResult.getQuery(), pager);

        // When the agile add-on is not usable, neither the story points field nor the epic link
        // field is looked up, and both stay null.
        final boolean agileUnavailable = !agileAccessor.isUsable();
        Optional<JiraAgileCustomFieldData> agileData = agileUnavailable ? Optional.<JiraAgileCustomFieldData>absent()
                : customFields.tryGetJiraAgileData();
        // A null field here is also what the result reports as story points being unavailable,
        // even when story points are not the estimation method.
        final CustomField storyPointsField = agileData.isPresent() ? agileData.get().getStoryPointsCustomField() : null;
        CustomField epicLinkField = !agileUnavailable && request.isEpicFetchEnabled()
                ? customFields.tryGetEpicLinkField().orNull() : null;

        final List<IIssueData> issues = Lists.newArrayList();
        for (Issue hit : results.getIssues()) {
            // Hits whose keys are in the excluded set are dropped before loading, and a null set
            // excludes nothing. Dropped hits still count in the total size.
            if (request.getExcludedLinks() != null && request.getExcludedLinks().contains(hit.getKey())) {
                continue;
            }
            // Each hit is reloaded by id through the issue manager, which gives the MutableIssue
            // that the record reads from.
            MutableIssue issue = issueManager.getIssueObject(hit.getId());
            // Story points are read only under story point estimation; otherwise the field is
            // passed as null and getStoryPoints returns null.
            issues.add(new JiraIssueData(issue, request.isLegacyTimeTracking(),
                    request.getEstimationMethod() == IIssueRequest.EstimationMethod.STORY_POINTS ? storyPointsField : null,
                    epicLinkField));
        }
        // The total is the host's count of all matches, which can exceed the returned list when a
        // limit or exclusions apply: 500 matches with a limit of 200 give "200 of 500 issues".
        final long resultSize = results.getTotal();
        // The result is an anonymous object over the values captured above, so later searches do
        // not change it.
        return new IIssueSearchResult() {
            @Override
            public List<IIssueData> getIssues() {
                return issues;
            }

            @Override
            public long getResultSize() {
                return resultSize;
            }

            @Override
            public boolean isJiraAgileUnavailable() {
                return agileUnavailable;
            }

            @Override
            public boolean isStoryPointsFieldUnavailable() {
                return storyPointsField == null;
            }

            @Override
            public String toString() {
                return String.format("%d of %d issues", issues.size(), resultSize);
            }
        };
    }

    /**
     * One hit's data, read when the search ran.
     */
    private static final class JiraIssueData implements IIssueData {

        private final String key;
        private final String title;
        private final String description;
        private final Long projectId;
        private final Long estimate;
        private final Double storyPoints;
        private final IssueType issueType;
        private final Optional<String> epicLink;
        private final StatusData statusData;
        /**
         * Filled in the constructor and returned directly by getFixVersions.
         */
        private final List<VersionData> fixVersions = Lists.newArrayList();

        JiraIssueData(MutableIssue issue, boolean legacyTimeTracking, CustomField storyPointsField, CustomField epicLinkField) {
            this.key = issue.getKey();
            this.title = issue.getSummary();
            this.description = issue.getDescription();
            this.projectId = issue.getProjectId();
            // In legacy mode the host keeps only the remaining estimate.
            this.estimate = legacyTimeTracking ? issue.getEstimate() : issue.getOriginalEstimate();
            // A missing or non-numeric value becomes null, and a stored 3 becomes 3.0.
            Object points = storyPointsField != null ? issue.getCustomFieldValue(storyPointsField) : null;
            this.storyPoints = points instanceof Number ? ((Number) points).doubleValue() : null;
            this.issueType = issue.getIssueTypeObject();
            Object epic = epicLinkField != null ? issue.getCustomFieldValue(epicLinkField) : null;
            // An epic value that is an issue keeps its key, any other object keeps its string
            // form, and no value gives an absent link.
            this.epicLink = epic instanceof Issue ? Optional.of(((Issue) epic).getKey())
                    : Optional.fromNullable(epic != null ? epic.toString() : null);
            final Status status = issue.getStatusObject();
            // The status is wrapped instead of copied, so its id, name and category are read from
            // the host status on each call. No status gives null status data.
            this.statusData = status == null ? null : new StatusData() {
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
                    // Counts as done only when the status category exists and its key is "done"; a
                    // status without a category counts as not done.
                    return status.getStatusCategory() != null
                            && DONE_CATEGORY.equals(status.getStatusCategory().getKey());
                }
            };
            for (Version version : issue.getFixVersions()) {
                fixVersions.add(new VersionData(version.getId(), version.getName()));
            }
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public Long getProjectId() {
            return projectId;
        }

        @Override
        public Long getEstimate() {
            return estimate;
        }

        @Override
        public Double getStoryPoints() {
            return storyPoints;
        }

        @Override
        public Long getIssueTypeId() {
            // The host's string id is parsed to a Long on each call, and no type gives null.
            return issueType != null ? Long.valueOf(issueType.getId()) : null;
        }

        @Override
        public String getIssueTypeName() {
            return issueType != null ? issueType.getName() : null;
        }

        /**
         * The host's issue types here carry no icon.
         */
        @Override
        public String getIssueTypeIconURL() {
            return null;
        }

        @Override
        public Optional<String> getEpicLink() {
            return epicLink;
        }

        @Override
        public StatusData getStatusData() {
            return statusData;
        }

        @Override
        public List<VersionData> getFixVersions() {
            return fixVersions;
        }
    }
}
