/*
 * Supplies fixed field names for work item attributes as a Spring component implementing
 * WorkItemFieldNaming. Each getter returns a constant string, and the epic link, rank and story
 * points names come wrapped in a Guava Optional that is always present, so results never vary
 * between calls.
 */
package com.atlassian.jpo.env.lucene;

import com.google.common.base.Optional;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean, so one shared instance serves every caller.
 */
@Component
public class DevWorkItemFieldNaming implements WorkItemFieldNaming {
    @Override
    public String getIdFieldName() {
        return "issue_id";
    }

    @Override
    public String getSummaryFieldName() {
        return "summary";
    }

    @Override
    public String getDescriptionFieldName() {
        return "description";
    }

    @Override
    public String getProjectFieldName() {
        return "project";
    }

    @Override
    public String getFixVersionFieldName() {
        return "fixfor";
    }

    @Override
    public String getIssueTypeFieldName() {
        return "issuetype";
    }

    public String getTimeEstimateFieldName() {
        return "timeestimate";
    }

    @Override
    public String getParentTaskFieldName() {
        return "issue_parenttask";
    }

    /**
     * The Optional return type allows an absent name, but this implementation always supplies one.
     */
    @Override
    public Optional<String> getEpicLinkFieldName() {
        return Optional.of("customfield_epiclink");
    }

    public String getIssueLinkFieldName() {
        return "enr_issue_link";
    }

    @Override
    public Optional<String> getLexoRankFieldName() {
        return Optional.of("customfield_lexorank");
    }

    /**
     * Also always present.
     */
    public Optional<String> getStoryPointsEstimateFieldName() {
        return Optional.of("customfield_storypoints");
    }

    public String getTeamIdFieldName() {
        return "jpo_team";
    }
}
