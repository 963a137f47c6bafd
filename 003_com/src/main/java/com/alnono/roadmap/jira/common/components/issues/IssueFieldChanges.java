/*
 * Collects the field changes of one issue update, keyed by field key, and answers lookups for the
 * fields the sync uses. Story point and epic label lookups depend on keys from the SyncableFields
 * given at construction. Description, summary and original estimate use fixed keys.
 */
package com.alnono.roadmap.jira.common.components.issues;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;

import java.util.Map;

public class IssueFieldChanges {

    private final Map<String, IssueFieldChange> changeMap;

    private final SyncableFields syncableFields;

    public IssueFieldChanges(SyncableFields syncableFields) {
        this.syncableFields = syncableFields;
        this.changeMap = Maps.newHashMap();
    }

    /**
     * A later change for the same field replaces the earlier one, so only the last change added
     * per field is kept.
     */
    public void add(IssueFieldChange change) {
        changeMap.put(change.getField(), change);
    }

    /**
     * True as soon as any syncable field key has a recorded change; false when no key matches or
     * the key list is empty.
     */
    boolean hasRelevantChanges() {
        for (String key : syncableFields.getSyncableFieldKeys()) {
            if (changeMap.containsKey(key)) {
                return true;
            }
        }
        return false;
    }


    public Optional<IssueFieldChange> forField(String fieldName) {
        return Optional.fromNullable(changeMap.get(fieldName));
    }

    public Optional<IssueFieldChange> forDescription() {
        return forField("description");
    }

    /**
     * When the epic label key is configured and has a change, that change wins over a summary
     * change.
     */
    public Optional<IssueFieldChange> forSummary() {
        Optional<String> epicLabelFieldKey = syncableFields.getEpicLabelFieldKey();
        if (epicLabelFieldKey.isPresent()) {
            Optional<IssueFieldChange> epicTitleFieldChange = forField(epicLabelFieldKey.get());
            if (epicTitleFieldChange.isPresent()) {
                return epicTitleFieldChange;
            }
        }

        return forField("summary");
    }

    public Optional<IssueFieldChange> forOriginalEstimates() {
        return forField("timeoriginalestimate");
    }

    public Optional<IssueFieldChange> forStoryPoints() {
        Optional<String> storyPointsFieldKey = syncableFields.getStoryPointsFieldKey();
        if (storyPointsFieldKey.isPresent()) {
            return forField(storyPointsFieldKey.get());
        }
        return Optional.absent();
    }

}
