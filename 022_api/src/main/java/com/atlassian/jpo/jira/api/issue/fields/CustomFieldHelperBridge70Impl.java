/*
 * Reads the issue types a custom field is associated with, behind CustomFieldHelperBridge; the
 * class is stateless and asks the field itself.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.List;

import org.springframework.stereotype.Component;

/** @see com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridge */
@Component
@SupportedVersions (minInclusive = "7.0")
public class CustomFieldHelperBridge70Impl implements CustomFieldHelperBridge
{
    @Override
    public List<IssueType> getAssociatedIssueTypes(final CustomField customField)
    {
        // The list is the field's own return value, passed on without filtering.
        return customField.getAssociatedIssueTypes();
    }

}
