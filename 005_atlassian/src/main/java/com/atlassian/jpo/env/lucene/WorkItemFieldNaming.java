package com.atlassian.jpo.env.lucene;

import com.google.common.base.Optional;

/**
 * Provides field names to fields that are mapped into the jpo work items.
 */
public interface WorkItemFieldNaming {

    /**
     * @return the JIRA ID field, must not be null
     */
    String getIdFieldName();

    /**
     * <p>This may return the description or whatever better is in the JIRA instance.
     *
     * @return the JIRA summary field, must not be null
     */
    String getSummaryFieldName();

    /**
     * <p>If there is no such description, e.g. no field is available in the search index, the
     * implementor may just return {@code getSummaryFieldName()}.</p>
     *
     * @return the JIRA description field, must not be null
     */
    String getDescriptionFieldName();

    /**
     * @return the JIRA project field
     */
    String getProjectFieldName();

    /**
     * @return the JIRA fixVersion field
     */
    String getFixVersionFieldName();

    /**
     * @return the JIRA issue type field
     */
    String getIssueTypeFieldName();

    /**
     * @return the JIRA lexorank field, if there is one
     */
    Optional<String> getLexoRankFieldName();

    /**
     * @return the JIRA parent task field
     */
    String getParentTaskFieldName();

    /**
     * @return the JIRA epic link field, if there is one
     */
    Optional<String> getEpicLinkFieldName();

}
