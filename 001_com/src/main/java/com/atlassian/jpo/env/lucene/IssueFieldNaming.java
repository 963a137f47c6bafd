/*
 * Supplies the index field names for issue attributes. Each getter carries an IndexConfiguration
 * that declares the stored value type and whether the field is the id field, holds several values,
 * or has loadValue false. Getters that return Optional may have no field name. This interface only
 * fixes the names and settings that implementations must supply.
 */
package com.atlassian.jpo.env.lucene;

import com.atlassian.jpo.env.issues.JiraIssueLink;
import com.google.common.base.Optional;

public interface IssueFieldNaming {


    /**
     * This is the only getter marked as the id field.
     */
    @IndexConfiguration(type = Long.class, idField = true)
    String getIdFieldName();

    @IndexConfiguration
    String getSummaryFieldName();

    @IndexConfiguration(loadValue = false)
    String getPhraseQuerySupportedSummaryFieldName();

    @IndexConfiguration
    String getDescriptionFieldName();

    @IndexConfiguration(type = Long.class)


    String getProjectFieldName();

    @IndexConfiguration(type = Long.class, multiValue = true)
    String getFixVersionFieldName();

    @IndexConfiguration(type = Long.class)
    String getIssueKeyFieldName();

    @IndexConfiguration(type = Long.class)
    String getIssueTypeFieldName();

    @IndexConfiguration(type = String.class)
    String getTimeEstimateFieldName();

    @IndexConfiguration(type = String.class)
    Optional<String> getLexoRankFieldName();

    @IndexConfiguration(type = Double.class)
    Optional<String> getStoryPointsEstimateFieldName();

    @IndexConfiguration(type = String.class)
    String getTeamIdFieldName();

    @IndexConfiguration(type = String.class)
    String getIssueStatusFieldName();

    @IndexConfiguration(type = String.class)
    String getParentTaskFieldName();

    @IndexConfiguration(type = Long.class)
    Optional<String> getEpicLinkFieldName();

    /**
     * JiraIssueLink is the only value type here that is not a plain number or string. This field
     * and fix versions are the only multi-value fields.
     */
    @IndexConfiguration(type = JiraIssueLink.class, multiValue = true)
    String getIssueLinkFieldName();

    @IndexConfiguration(loadValue = false)
    String getIssueSecurityLevelFieldName();
}
