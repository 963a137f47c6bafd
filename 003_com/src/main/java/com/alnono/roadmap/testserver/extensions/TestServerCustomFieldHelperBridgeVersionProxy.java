/*
 * Supplies a custom field helper bridge that links no issue type to any custom field.
 */
package com.alnono.roadmap.testserver.extensions;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridge;
import com.atlassian.jpo.jira.api.issue.fields.CustomFieldHelperBridgeProxy;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TestServerCustomFieldHelperBridgeVersionProxy implements CustomFieldHelperBridgeProxy {

    @Override
    public CustomFieldHelperBridge get () {
        // A new anonymous bridge is created on each get call; nothing is cached.
        return new CustomFieldHelperBridge() {
            @Override
            public List<IssueType> getAssociatedIssueTypes (CustomField customField) {
                // A fresh mutable empty list per call, so additions by one caller reach no other.
                return Lists.newArrayList();
            }
        };
    }

}
