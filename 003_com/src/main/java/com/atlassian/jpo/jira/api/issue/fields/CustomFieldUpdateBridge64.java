/*
 * Switches a custom field to the searcher registered under a given key. It calls the
 * CustomFieldManager update that takes the field's id, name, description and searcher as separate
 * values.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SupportedVersions(minInclusive = "6.4")
@Component("com.atlassian.jpo.jira.api.issue.fields.CustomFieldUpdateBridge64")
public class CustomFieldUpdateBridge64 implements CustomFieldUpdateBridge
{
    private final CustomFieldManager customFieldManager;

    @Autowired
    public CustomFieldUpdateBridge64(final CustomFieldManager customFieldManager)
    {
        this.customFieldManager = customFieldManager;
    }

    @Override
    public void updateCustomField(CustomField customField, String searcherKey)
    {
        final CustomFieldSearcher customFieldSearcher = customFieldManager.getCustomFieldSearcher(searcherKey);
        // The field object itself is not modified. Its current id, name and untranslated
        // description are sent along with the new searcher, so whatever name and description the
        // object holds are passed to the update as well.
        customFieldManager.updateCustomField(
                customField.getIdAsLong(),
                customField.getFieldName(),
                customField.getUntranslatedDescription(),
                customFieldSearcher);
    }
}
