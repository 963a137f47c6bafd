package com.alnono.roadmap.jira.common.components.utils.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The host custom fields the plug-in reads, as the agile add-on defines them.
 */
@Component
public class CustomFields {

    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;

    @Autowired
    public CustomFields(AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy) {
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
    }

    public CustomField getStoryPointsCustomField() throws AgileNotAvailableException,
            AgileCustomFieldNotAvailableException {
        return agileCustomFieldsServiceBridgeProxy.get().getCustomFields().getStoryPointsField();
    }
}
