/*
 * Fetches the agile add-on's custom fields and epic issue type through two bridge proxies. Each
 * method calls the proxy's get() again, and no result is kept between calls. The story points
 * getter lets the add-on's unavailability exceptions reach the caller. The try-methods turn the
 * caught exceptions into an absent Optional, so callers can carry on without the add-on.
 */
package com.alnono.roadmap.jira.common.components.utils.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.jpo.agile.api.AgileServiceOutcomeException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFields;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.atlassian.jpo.agile.api.issuetypes.AgileIssueTypesServiceBridgeProxy;
import com.atlassian.jira.issue.issuetype.IssueType;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The host custom fields the plug-in reads, as the agile add-on defines them.
 */
@Component
public class CustomFields {

    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;

    private final AgileIssueTypesServiceBridgeProxy agileIssueTypesServiceBridgeProxy;

    @Autowired
    public CustomFields(AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy, AgileIssueTypesServiceBridgeProxy agileIssueTypesServiceBridgeProxy) {
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
        this.agileIssueTypesServiceBridgeProxy = agileIssueTypesServiceBridgeProxy;
    }

    public CustomField getStoryPointsCustomField() throws AgileNotAvailableException,
            AgileCustomFieldNotAvailableException {
        return agileCustomFieldsServiceBridgeProxy.get().getCustomFields().getStoryPointsField();
    }

    /**
     * Absent while the agile add-on or its fields are not there. The story points field's issue
     * types are null when the field applies to all of them.
     */
    public Optional<JiraAgileCustomFieldData> tryGetJiraAgileData() {
        try {
            // Both proxies are read inside the one try block, so a failure in either makes the
            // whole result absent.
            AgileCustomFields fields = agileCustomFieldsServiceBridgeProxy.get().getCustomFields();
            IssueType epicIssueType = agileIssueTypesServiceBridgeProxy.get().getEpicIssueType();
            Set<String> storyPointIssueTypeIds = null;
            // A null story points field and a global one both leave the id set null. Only a field
            // limited to certain issue types yields a set: a field bound to two issue types gives
            // a set of those two ids.
            if (fields.getStoryPointsField() != null && !fields.getStoryPointsField().isGlobal()) {
                storyPointIssueTypeIds = Sets.newHashSet();
                for (IssueType issueType : fields.getStoryPointsField().getAssociatedIssueTypes()) {
                    storyPointIssueTypeIds.add(issueType.getId());
                }
            }
            // The story points and epic label fields are passed on exactly as the add-on returned
            // them, so either may be null in the result.
            return Optional.of(new JiraAgileCustomFieldData(fields.getStoryPointsField(), fields.getEpicLabelField(),
                    epicIssueType == null ? null : epicIssueType.getId(), storyPointIssueTypeIds));
        } catch (AgileNotAvailableException | AgileCustomFieldNotAvailableException | AgileServiceOutcomeException e) {
            // The caught exceptions are not logged or rethrown; the caller sees only the absence.
            return Optional.absent();
        }
    }

    /**
     * The field that names an issue's epic; absent while the agile add-on or its fields are not
     * there.
     */
    public Optional<CustomField> tryGetEpicLinkField() {
        try {
            // fromNullable also turns a missing epic link field into absent, so callers get no
            // null from this method.
            return Optional.fromNullable(agileCustomFieldsServiceBridgeProxy.get().getCustomFields().getEpicLinkField());
        } catch (AgileNotAvailableException | AgileCustomFieldNotAvailableException e) {
            return Optional.absent();
        }
    }
}
