/*
 * Creates custom fields, deletes them and adds them to all screens. Each failure surfaces as
 * CustomFieldServiceException, and the CustomField that create returns is the kind that delete and
 * addToAllScreens take.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.bc.customfield.CustomFieldDefinition;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.user.ApplicationUser;

public interface CustomFieldServiceBridge {

    CustomField create(ApplicationUser user, CustomFieldDefinition customFieldDefinition) throws CustomFieldServiceException;

    void delete(CustomField customField) throws CustomFieldServiceException;

    void addToAllScreens(ApplicationUser user, CustomField customField) throws CustomFieldServiceException;

}
