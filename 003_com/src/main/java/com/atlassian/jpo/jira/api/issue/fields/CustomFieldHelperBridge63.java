/*
 * Turns the issue types a custom field reports as entity records into issue type objects by
 * looking up each record's id string through the injected ConstantsManager.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.config.ConstantsManager;
import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jpo.apis.SupportedVersions;
import com.google.common.collect.Lists;

import java.util.List;

import org.ofbiz.core.entity.GenericValue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@SupportedVersions(maxExclusive = "7.0")
@Component("com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridge63")
public class CustomFieldHelperBridge63 implements CustomFieldHelperBridge
{

    private final ConstantsManager constantsManager;

    @Autowired
    public CustomFieldHelperBridge63(final ConstantsManager constantsManager)
    {
        this.constantsManager = constantsManager;
    }

    @Override
    public List<IssueType> getAssociatedIssueTypes(final CustomField customField)
    {
        List<GenericValue> genericValues = customField.getAssociatedIssueTypes();
        // A null list from the field is passed on as null rather than as an empty list, so callers
        // can still tell the two apart.
        if (genericValues == null)
        {
            return null;
        }
        return issueTypesFromGenericValues(genericValues);
    }

    private List<IssueType> issueTypesFromGenericValues(List<GenericValue> genericValues)
    {
        List<IssueType> issueTypes = Lists.newArrayList();
        for (GenericValue genericValue : genericValues)
        {
            // Null records are skipped, so the returned list can be shorter than the field's list.
            // Otherwise the order follows the field's list.
            if (genericValue != null)
            {
                issueTypes.add(issueTypeFromGenericValue(genericValue));
            }

        }
        return issueTypes;
    }

    private IssueType issueTypeFromGenericValue(GenericValue genericValue)
    {
        // Only the record's id field is read. For example, a record with id "3" becomes whatever
        // getIssueTypeObject returns for "3".
        String issueTypeId = genericValue.getString("id");
        return constantsManager.getIssueTypeObject(issueTypeId);
    }
}
