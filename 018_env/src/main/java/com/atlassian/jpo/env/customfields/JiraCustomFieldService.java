/*
 * Reports the ids of the Jira custom fields that agile uses for epic links and for rank, getting
 * the bridge from its proxy on every call. Both lookups follow the same path and turn any
 * exception into an absent result. Callers therefore cannot tell a missing agile install from any
 * other failure.
 */
package com.atlassian.jpo.env.customfields;

import com.atlassian.jira.issue.fields.CustomField;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class JiraCustomFieldService implements EnvironmentCustomFieldService {

    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;

    @Autowired
    JiraCustomFieldService(final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy) {
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
    }

    @Override
    public Optional<Long> getEpicLinkFieldId() {
        try {
            final AgileCustomFieldServiceBridge agileCustomFieldServiceBridge = agileCustomFieldsServiceBridgeProxy.get();
            CustomField epicLinkField = agileCustomFieldServiceBridge.getCustomFields().getEpicLinkField();

            // If the bridge returns no field, this call throws and the catch turns it into absent.
            return Optional.of(epicLinkField.getIdAsLong());
        } catch (Exception ex) {
            // Any failure, e.g. agile not being there, yields absent
            return Optional.absent();
        }
    }

    @Override
    public Optional<Long> getLexoRankFieldId() {
        try {
            final AgileCustomFieldServiceBridge agileCustomFieldServiceBridge = agileCustomFieldsServiceBridgeProxy.get();
            CustomField rankCustomField = agileCustomFieldServiceBridge.getCustomFields().getRankCustomField();

            // Same path as the epic link lookup, applied to the rank field.
            return Optional.of(rankCustomField.getIdAsLong());
        } catch (Exception ex) {
            // Any failure, e.g. agile not being there, yields absent
            return Optional.absent();
        }
    }
}
