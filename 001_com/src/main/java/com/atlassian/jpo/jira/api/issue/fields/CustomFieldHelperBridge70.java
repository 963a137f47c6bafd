/*
 * For versions 7.0 and above, returns a custom field's associated issue types straight from the
 * field, with no row conversion, so null or empty results pass through unchanged.
 */
package com.atlassian.jpo.jira.api.issue.fields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.List;

import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridge70")
@SupportedVersions(minInclusive = "7.0")
public class CustomFieldHelperBridge70 implements CustomFieldHelperBridge {
    public List<IssueType> getAssociatedIssueTypes(CustomField customField) {
        return customField.getAssociatedIssueTypes();
    }
}
