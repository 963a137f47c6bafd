/*
 * Names the host issue fields whose changes are synchronised into plans. The summary, description
 * and original estimate fields are always included. The epic label and story points fields are
 * added when the agile add-on can supply them. The agile add-on's absence is turned into an absent
 * Optional instead of an error, so callers only see fewer keys.
 */
package com.alnono.roadmap.jira.common.components.issues;

import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldNotAvailableException;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFields;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The keys of the host issue fields whose changes are synchronised into plans: summary,
 * description, original estimate and, when the agile add-on serves them, the epic label and story
 * points fields.
 */
@Component
public class SyncableFields {

    /**
     * These keys must match the field names the host writes in issue change logs.
     */
    static final String SUMMARY = "summary";
    static final String DESCRIPTION = "description";
    static final String ORIGINAL_ESTIMATE = "timeoriginalestimate";

    private final AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy;

    @Autowired
    public SyncableFields(AgileCustomFieldsServiceBridgeProxy agileCustomFieldsServiceBridgeProxy) {
        this.agileCustomFieldsServiceBridgeProxy = agileCustomFieldsServiceBridgeProxy;
    }

    /**
     * A new set is built on each call, and the agile fields are fetched twice, once for each
     * optional key.
     */
    public Set<String> getSyncableFieldKeys() {
        Set<String> keys = Sets.newHashSet(SUMMARY, DESCRIPTION, ORIGINAL_ESTIMATE);
        keys.addAll(getEpicLabelFieldKey().asSet());
        keys.addAll(getStoryPointsFieldKey().asSet());
        return keys;
    }

    public Optional<String> getEpicLabelFieldKey() {
        Optional<AgileCustomFields> fields = tryGetAgileFields();
        // A field the add-on reports as null is treated the same as a missing add-on.
        if (fields.isPresent() && fields.get().getEpicLabelField() != null) {
            return Optional.of(fields.get().getEpicLabelField().getId());
        }
        return Optional.absent();
    }

    public Optional<String> getStoryPointsFieldKey() {
        Optional<AgileCustomFields> fields = tryGetAgileFields();
        if (fields.isPresent() && fields.get().getStoryPointsField() != null) {
            return Optional.of(fields.get().getStoryPointsField().getId());
        }
        return Optional.absent();
    }

    /**
     * Absent while the agile add-on or its fields are not there.
     */
    private Optional<AgileCustomFields> tryGetAgileFields() {
        try {
            // Only these two exceptions become absent; any other exception from the bridge
            // propagates.
            return Optional.of(agileCustomFieldsServiceBridgeProxy.get().getCustomFields());
        } catch (AgileNotAvailableException | AgileCustomFieldNotAvailableException e) {
            return Optional.absent();
        }
    }
}
