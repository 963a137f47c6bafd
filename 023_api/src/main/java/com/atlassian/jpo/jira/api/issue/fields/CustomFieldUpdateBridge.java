/*
 * Updates a custom field from one string passed as its global value.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.issue.fields.CustomField;

public interface CustomFieldUpdateBridge {

    void updateCustomField(CustomField customField, String globalValue);

}
