/*
 * Returns a custom field's associated issue types as the field gives them, reinterpreted as a list
 * of IssueType through a raw-type cast. No element is converted or checked, and a null list stays
 * null.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.List;

import org.springframework.stereotype.Component;

@SupportedVersions(minInclusive = "7.0")
@Component("com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridge70")
public class CustomFieldHelperBridge70 implements CustomFieldHelperBridge
{
    @Override
    public List<IssueType> getAssociatedIssueTypes(final CustomField customField)
    {
        return (List<IssueType>) (List) customField.getAssociatedIssueTypes();
    }
}
