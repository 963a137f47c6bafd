/*
 * Contract listing the names of index fields, one getter per field. Each getter carries an
 * @IndexConfiguration whose attributes declare the field's value type, whether it is the id field,
 * whether it holds several values and whether its value is loaded.
 */
package com.atlassian.jpo.env.lucene;

import com.atlassian.jpo.env.issues.JiraIssueLink;
import com.google.common.base.Optional;

/**
 * Contract to specific field naming for index fields.
 */
public interface IssueFieldNamingDefinition {

    /**
     * The only getter marked as the id field.
     */
    @IndexConfiguration(type = Long.class, idField = true)
    String getIdFieldName();

    /**
     * No attributes are set, so the annotation's defaults apply; the description getter below is
     * the same.
     */
    @IndexConfiguration
    String getSummaryFieldName();

    /**
     * The only getter with loadValue set to false.
     */
    @IndexConfiguration(loadValue = false)
    String getPhraseQuerySupportedSummaryFieldName();

    @IndexConfiguration
    String getDescriptionFieldName();

    @IndexConfiguration(type = Long.class)
    String getProjectFieldName();

    /**
     * Multi-valued String field, like the resource id and issue link fields.
     */
    @IndexConfiguration(type = String.class, multiValue = true)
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

    @IndexConfiguration(type = String.class, multiValue = true)
    String getResourceIdFieldName();

    @IndexConfiguration(type = String.class)
    String getIssueStatusFieldName();

    @IndexConfiguration(type = String.class)
    String getParentTaskFieldName();

    @IndexConfiguration(type = String.class)
    Optional<String> getEpicLinkFieldName();

    /**
     * The only field whose declared type is JiraIssueLink rather than a boxed value type or
     * String.
     */
    @IndexConfiguration(type = JiraIssueLink.class, multiValue = true)
    String getIssueLinkFieldName();

    @IndexConfiguration(type = Boolean.class)
    String getLaterReleaseFieldName();

    @IndexConfiguration(type = String.class)
    String getScenarioTypeFieldName();
}
