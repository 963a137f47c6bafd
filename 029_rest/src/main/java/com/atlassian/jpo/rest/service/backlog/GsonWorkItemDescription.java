/*
 * Holds one set of work item fields as plain values, in the form that GsonWorkItem exposes for
 * both its current values and its originals. fromWorkItemDescription unwraps each Optional getter
 * of the domain description to its value or null. It also turns an empty fix version list into
 * null, so an item with no fix versions and one without the field look the same. Instances are
 * built only through that factory, because the constructor is private.
 */
package com.atlassian.jpo.rest.service.backlog;

import com.atlassian.jpo.workitem.data.WorkItemDescription;
import com.google.gson.annotations.Expose;

import java.util.List;

class GsonWorkItemDescription {

    @Expose
    private String summary;

    @Expose
    private String description;

    @Expose
    private String parent;

    /**
     * Filled from the description's issue type, although the field and its getter are named type.
     */
    @Expose
    private Long type;

    @Expose
    private Long project;

    @Expose
    private String lexoRank;

    @Expose
    private Long timeEstimate;

    @Expose
    private Double storyPoints;

    @Expose
    private Long team;

    /**
     * Null rather than an empty list when there are no fix versions. When set, it holds the list
     * returned by the domain getter.
     */
    @Expose
    private List<Long> fixVersions;

    private GsonWorkItemDescription(String summary, String description, String parent, Long issueType, Long project,
            String lexoRank, Long timeEstimate, Double storyPoints, Long team, List<Long> fixVersions) {
        this.summary = summary;
        this.description = description;
        this.parent = parent;
        this.type = issueType;
        this.project = project;
        this.lexoRank = lexoRank;
        this.timeEstimate = timeEstimate;
        this.storyPoints = storyPoints;
        this.team = team;
        this.fixVersions = fixVersions;
    }

    /**
     * A sample description with summary "A", no parent and fix versions [] gives summary "A",
     * parent null and fixVersions null.
     */
    static GsonWorkItemDescription fromWorkItemDescription(WorkItemDescription values) {
        final List<Long> fixVersions = !values.getFixVersions().isEmpty() ? values.getFixVersions() : null;
        return new GsonWorkItemDescription(values.getSummary().orNull(), values.getDescription().orNull(),
                values.getParent().orNull(), values.getIssueType().orNull(), values.getProject().orNull(),
                values.getLexoRank().orNull(), values.getTimeEstimate().orNull(), values.getStoryPoints().orNull(),
                values.getTeamId().orNull(), fixVersions);
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public String getParent() {
        return parent;
    }

    public Long getProject() {
        return project;
    }

    public Long getType() {
        return type;
    }

    public String getLexoRank() {
        return lexoRank;
    }

    public Long getTimeEstimate() {
        return timeEstimate;
    }

    public Double getStoryPoints() {
        return storyPoints;
    }

    public Long getTeam() {
        return this.team;
    }

    public List<Long> getFixVersions() {
        return this.fixVersions;
    }
}
