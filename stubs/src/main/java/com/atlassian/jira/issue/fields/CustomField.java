// Stand-in for the host custom field.
package com.atlassian.jira.issue.fields;

import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.issuetype.IssueType;

import java.util.ArrayList;
import java.util.List;

public class CustomField
{
    private final Long idAsLong;
    private String fieldName;
    private String untranslatedDescription;
    private String searcherKey;
    private String pendingSearcherKey;
    private final List<IssueType> associatedIssueTypes = new ArrayList<IssueType>();

    public CustomField(final Long idAsLong, final String fieldName, final String untranslatedDescription)
    {
        this.idAsLong = idAsLong;
        this.fieldName = fieldName;
        this.untranslatedDescription = untranslatedDescription;
    }

    public String getId()
    {
        return "customfield_" + idAsLong;
    }

    public Long getIdAsLong()
    {
        return idAsLong;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    /**
     * There is no translation here, so this gives the stored name just as getFieldName does,
     * whereas the host gives a translated name when one is set.
     */
    public String getName()
    {
        return fieldName;
    }

    public String getUntranslatedDescription()
    {
        return untranslatedDescription;
    }

    public void update(final String fieldName, final String description, final String searcherKey)
    {
        this.fieldName = fieldName;
        this.untranslatedDescription = description;
        this.searcherKey = searcherKey;
    }

    /** Sets the searcher on this object only; {@code CustomFieldManager.updateCustomField(CustomField)} stores it. */
    public void setCustomFieldSearcher(final CustomFieldSearcher searcher)
    {
        this.pendingSearcherKey = searcher == null ? null : searcher.getKey();
    }

    public String getPendingSearcherKey()
    {
        return pendingSearcherKey;
    }

    public List<IssueType> getAssociatedIssueTypes()
    {
        return associatedIssueTypes;
    }

    /** A field with no issue type associations applies to every issue type. */
    public boolean isGlobal()
    {
        return associatedIssueTypes.isEmpty();
    }
}
