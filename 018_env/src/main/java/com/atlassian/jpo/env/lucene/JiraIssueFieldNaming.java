/*
 * Maps work-item attributes to the field names used in the Jira issue index, for building and
 * reading index queries. Most names are fixed strings. The rank and epic-link names depend on
 * custom field ids, which the injected custom field service looks up on each call, so those names
 * are absent when the service reports no id.
 */
package com.atlassian.jpo.env.lucene;

import com.atlassian.jpo.env.customfields.EnvironmentCustomFieldService;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class JiraIssueFieldNaming implements WorkItemFieldNaming
{
    public static final String INDEX_KEY_PREFIX_CUSTOMFIELD = "customfield_";

    private final EnvironmentCustomFieldService customFieldService;

    @Autowired
    JiraIssueFieldNaming(EnvironmentCustomFieldService customFieldService)
    {
        this.customFieldService = customFieldService;
    }

    public String getIdFieldName()
    {
        return "issue_id";
    }

    public String getSummaryFieldName()
    {
        return "summary";
    }

    public String getDescriptionFieldName()
    {
        return "description";
    }

    public String getProjectFieldName()
    {
        return "projid";
    }

    public String getFixVersionFieldName()
    {
        return "fixfor";
    }

    public String getIssueTypeFieldName()
    {
        return "type";
    }

    public Optional<String> getLexoRankFieldName()
    {
        final Optional<Long> id = customFieldService.getLexoRankFieldId();
        return getCustomFieldIndexField(id);
    }

    public String getParentTaskFieldName()
    {
        return "issue_parenttask";
    }

    public Optional<String> getEpicLinkFieldName()
    {
        final Optional<Long> id = customFieldService.getEpicLinkFieldId();
        return getCustomFieldIndexField(id);
    }

    /**
     * Builds a custom field's index name by prefixing its id, so an id of 10100 gives
     * "customfield_10100". An absent id yields absent rather than a name.
     */
    private Optional<String> getCustomFieldIndexField(final Optional<Long> id)
    {
        if (!id.isPresent())
        {
            return Optional.absent();
        }
        return Optional.of(String.format("%s%s", INDEX_KEY_PREFIX_CUSTOMFIELD, id.get()));
    }
}
