/*
 * Switches a custom field to the searcher registered under a given key: it sets the searcher on
 * the field object, then saves the whole field through CustomFieldManager.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.issue.CustomFieldManager;
import com.atlassian.jira.issue.customfields.CustomFieldSearcher;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jpo.apis.SupportedVersions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SupportedVersions(maxExclusive = "6.4")
@Component("com.atlassian.jpo.jira.api.issue.fields.CustomFieldUpdateBridge63")
public class CustomFieldUpdateBridge63 implements CustomFieldUpdateBridge
{
    private final CustomFieldManager customFieldManager;

    @Autowired
    public CustomFieldUpdateBridge63(final CustomFieldManager customFieldManager)
    {
        this.customFieldManager = customFieldManager;
    }

    @Override
    public void updateCustomField(CustomField customField, String searcherKey)
    {
        final CustomFieldSearcher customFieldSearcher = customFieldManager.getCustomFieldSearcher(searcherKey);
        // Setting the searcher first is what puts it into the field passed to updateCustomField
        // below. The caller's field instance is changed, so it carries the new searcher
        // afterwards.
        customField.setCustomFieldSearcher(customFieldSearcher);

        customFieldManager.updateCustomField(customField);
    }
}
