/*
 * Immutable holder of nineteen index field names, each set once by the protected constructor and
 * returned unchanged by its getter. The lexo rank, story points and epic link names are Guava
 * Optionals, so they may be absent. The constructor is protected, so instances come from
 * subclasses or from code in this package.
 */
package com.atlassian.jpo.env.lucene;

import com.google.common.base.Optional;

public class DefaultIssueFieldNamingDefinition implements IssueFieldNamingDefinition {

    private final String idFieldName;
    private final String summaryFieldName;
    private final String phraseQuerySupportedSummaryFieldName;
    private final String descriptionFieldName;
    private final String projectFieldName;
    private final String fixVersionFieldName;
    private final String issueKeyFieldName;
    private final String issueTypeFieldName;
    private final String timeEstimateFieldName;
    /**
     * Absent when no field name was supplied; callers must check isPresent before calling get.
     */
    private final Optional<String> lexoRankFieldName;
    private final Optional<String> storyPointsEstimateFieldName;
    private final String teamIdFieldName;
    private final String statusFieldName;
    private final String parentTaskFieldName;
    /**
     * Absent when no field name was supplied for the epic link.
     */
    private final Optional<String> epicLinkFieldName;
    private final String issueLinkFieldName;
    private final String laterReleaseFieldName;
    private final String scenarioTypeFieldName;
    private final String resourceIdFieldName;

    /**
     * The parameter order differs from the field order: resourceIdFieldName comes right after
     * teamIdFieldName and before statusFieldName. Most parameters are plain Strings, so swapping
     * two compiles without error.
     */
    protected DefaultIssueFieldNamingDefinition(String idFieldName, String summaryFieldName, String phraseQuerySupportedSummaryFieldName,
                                                String descriptionFieldName, String projectFieldName, String fixVersionFieldName,
                                                String issueKeyFieldName, String issueTypeFieldName, String timeEstimateFieldName,
                                                Optional<String> lexoRankFieldName, Optional<String> storyPointsEstimateFieldName,
                                                String teamIdFieldName, String resourceIdFieldName, String statusFieldName, String parentTaskFieldName,
                                                Optional<String> epicLinkFieldName, String issueLinkFieldName,
                                                String laterReleaseFieldName, String scenarioTypeFieldName) {
        // Arguments are stored as passed, with no null checks, so a null argument makes the
        // matching getter return null.
        this.idFieldName = idFieldName;
        this.summaryFieldName = summaryFieldName;
        this.phraseQuerySupportedSummaryFieldName = phraseQuerySupportedSummaryFieldName;
        this.descriptionFieldName = descriptionFieldName;
        this.projectFieldName = projectFieldName;
        this.fixVersionFieldName = fixVersionFieldName;
        this.issueKeyFieldName = issueKeyFieldName;
        this.issueTypeFieldName = issueTypeFieldName;
        this.timeEstimateFieldName = timeEstimateFieldName;
        this.lexoRankFieldName = lexoRankFieldName;
        this.storyPointsEstimateFieldName = storyPointsEstimateFieldName;
        // Assigned out of declaration order, matching the constructor's parameter order; the order
        // of these assignments has no effect.
        this.resourceIdFieldName = resourceIdFieldName;
        this.teamIdFieldName = teamIdFieldName;
        this.statusFieldName = statusFieldName;
        this.parentTaskFieldName = parentTaskFieldName;
        this.epicLinkFieldName = epicLinkFieldName;
        this.issueLinkFieldName = issueLinkFieldName;
        this.laterReleaseFieldName = laterReleaseFieldName;
        this.scenarioTypeFieldName = scenarioTypeFieldName;
    }

    @Override
    public String getIdFieldName() {
        return idFieldName;
    }

    @Override
    public String getSummaryFieldName() {
        return summaryFieldName;
    }

    @Override
    public String getPhraseQuerySupportedSummaryFieldName() {
        return phraseQuerySupportedSummaryFieldName;
    }

    @Override
    public String getDescriptionFieldName() {
        return descriptionFieldName;
    }

    @Override
    public String getProjectFieldName() {
        return projectFieldName;
    }

    @Override
    public String getFixVersionFieldName() {
        return fixVersionFieldName;
    }

    @Override
    public String getIssueKeyFieldName() {
        return issueKeyFieldName;
    }

    @Override
    public String getIssueTypeFieldName() {
        return issueTypeFieldName;
    }

    @Override
    public String getTimeEstimateFieldName() {
        return timeEstimateFieldName;
    }

    /**
     * Returns the stored Optional itself, so an absent value stays absent for the caller.
     */
    @Override
    public Optional<String> getLexoRankFieldName() {
        return lexoRankFieldName;
    }

    @Override
    public Optional<String> getStoryPointsEstimateFieldName() {
        return storyPointsEstimateFieldName;
    }

    @Override
    public String getTeamIdFieldName() {
        return teamIdFieldName;
    }

    @Override
    public String getResourceIdFieldName() {
        return resourceIdFieldName;
    }

    /**
     * The getter name says IssueStatus while the backing field is statusFieldName; both refer to
     * the same value.
     */
    @Override
    public String getIssueStatusFieldName() {
        return statusFieldName;
    }

    @Override
    public String getParentTaskFieldName() {
        return parentTaskFieldName;
    }

    @Override
    public Optional<String> getEpicLinkFieldName() {
        return epicLinkFieldName;
    }

    @Override
    public String getIssueLinkFieldName() {
        return issueLinkFieldName;
    }

    @Override
    public String getLaterReleaseFieldName() {
        return laterReleaseFieldName;
    }

    @Override
    public String getScenarioTypeFieldName() {
        return scenarioTypeFieldName;
    }
}
