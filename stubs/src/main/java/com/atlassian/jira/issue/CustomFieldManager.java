// Stand-in for the host custom field manager, over the in-memory host custom fields.
package com.atlassian.jira.issue;

import com.atlassian.jira.InMemoryHost;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.fields.CustomField;

public class CustomFieldManager
{
    /**
     * Any non-null key gives a new searcher in this stub, while the host gives null for a key no
     * installed searcher has.
     */
    public CustomFieldSearcher getCustomFieldSearcher(final String key)
    {
        return key == null ? null : new CustomFieldSearcher(key);
    }

    /** Stores the field with the searcher set on it. */
    public void updateCustomField(final CustomField updatedField)
    {
        final CustomField field = InMemoryHost.get().customFields.get(updatedField.getIdAsLong());
        if (field == null)
        {
            throw new IllegalArgumentException("No custom field with id " + updatedField.getIdAsLong());
        }
        field.update(updatedField.getFieldName(), updatedField.getUntranslatedDescription(), updatedField.getPendingSearcherKey());
    }

    public void updateCustomField(final Long id, final String name, final String description, final CustomFieldSearcher searcher)
    {
        final CustomField field = InMemoryHost.get().customFields.get(id);
        if (field == null)
        {
            throw new IllegalArgumentException("No custom field with id " + id);
        }
        field.update(name, description, searcher == null ? null : searcher.getKey());
    }
}
