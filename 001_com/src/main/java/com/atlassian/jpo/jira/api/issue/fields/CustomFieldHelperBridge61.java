/*
 * Adapts a custom field's associated issue types to IssueType objects for versions below 7.0,
 * where the field reports them as entity GenericValue rows. getAssociatedIssueTypes fetches the
 * rows, issueTypesFromGenericValues walks them, and issueTypeFromGenericValue resolves each row's
 * id through the injected ConstantsManager.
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

@Component("com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridge61")
@SupportedVersions(maxExclusive = "7.0")
public class CustomFieldHelperBridge61 implements CustomFieldHelperBridge {
    private final ConstantsManager constantsManager;

    @Autowired
    public CustomFieldHelperBridge61(ConstantsManager constantsManager) {
        this.constantsManager = constantsManager;
    }

    public List<IssueType> getAssociatedIssueTypes(CustomField customField) {
        final List<GenericValue> genericValues = customField.getAssociatedIssueTypes();
        // A null row list is passed back as null rather than as an empty list, so callers can tell
        // the two apart.
        if (genericValues == null) {
            return null;
        }

        return issueTypesFromGenericValues(genericValues);
    }


    private List<IssueType> issueTypesFromGenericValues(List<GenericValue> genericValues) {
        final List<IssueType> issueTypes = Lists.newArrayList();
        for (GenericValue genericValue : genericValues) {
            // Null rows are skipped, so the result can be shorter than the input: rows with ids
            // "1", null and "3" give two issue types.
            if (null != genericValue) {
                issueTypes.add(issueTypeFromGenericValue(genericValue));
            }
        }
        return issueTypes;
    }

    private IssueType issueTypeFromGenericValue(GenericValue genericValue) {
        // Whatever the manager returns for the id is added without a check.
        final String issueTypeId = genericValue.getString("id");
        return constantsManager.getIssueTypeObject(issueTypeId);
    }
}
