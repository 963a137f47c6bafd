/*
 * Holds a work-item sync configuration that has passed a basic check. tryCreate copies the
 * settings from a caller-supplied configuration. It returns absent when the input is null, has no
 * item id list, or enables none of the seven synced fields. The destructive flags and the link
 * type id play no part in that check. Instances are built only through tryCreate and expose the
 * copied values through the interface getters.
 */
package com.alnono.roadmap.common.handlers.sync.workitems;

import com.google.common.base.Optional;
import com.alnono.util.RmUtils;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * Provides a possibly valid sync configuration.
 */
@Immutable
public class ValidatedWorkItemSyncConfiguration implements WorkItemSyncConfiguration {

    /**
     * Unmodifiable view over the caller's list, so changes made through the original list still
     * show through here.
     */
    private final List<String> workItemIds;

    private final boolean syncVersionsDestructively;

    private final boolean assigneeSynced;

    private final boolean dueDateSynced;

    private final boolean estimateSynced;

    private final boolean versionSynced;

    private final boolean summarySynced;

    private final boolean descriptionSynced;
    
    private final boolean issueLinksSynced;
    
    /**
     * Copied as given even when issue links are not synced.
     */
    private final boolean syncIssueLinksDestructively;
    
    /**
     * May be null; tryCreate copies it without any check.
     */
    private final String issueLinkTypeId;

    /**
     * Parameter order differs from field order, with syncDestruct placed after versionSynced;
     * because all the flags are booleans, a swapped argument in tryCreate would compile and
     * silently mix settings.
     */
    private ValidatedWorkItemSyncConfiguration(List<String> workItemIds, boolean assigneeSynced,
            boolean dueDateSynced, boolean estimateSynced, boolean versionSynced, boolean syncDestruct,
            boolean summarySynced, boolean descriptionSynced, boolean issueLinksSynced, 
            boolean syncIssueLinksDestructively, String issueLinkTypeId) {
        this.syncVersionsDestructively = syncDestruct;
        this.summarySynced = summarySynced;
        this.descriptionSynced = descriptionSynced;
        this.workItemIds = Collections.unmodifiableList(workItemIds);
        this.assigneeSynced = assigneeSynced;
        this.dueDateSynced = dueDateSynced;
        this.estimateSynced = estimateSynced;
        this.versionSynced = versionSynced;
        this.issueLinksSynced = issueLinksSynced;
        this.syncIssueLinksDestructively = syncIssueLinksDestructively;
        this.issueLinkTypeId = issueLinkTypeId;
    }

    @Override
    public boolean isAssigneeSynced() {
        return assigneeSynced;
    }

    @Override
    public boolean isDueDateSynced() {
        return dueDateSynced;
    }

    @Override
    public boolean isEstimateSynced() {
        return estimateSynced;
    }

    @Override
    public boolean isVersionSynced() {
        return versionSynced;
    }

    @Override
    public boolean syncVersionsDestructively() {
        return syncVersionsDestructively;
    }

    @Override
    public List<String> getWorkItemIds() {
        return workItemIds;
    }

    @Override
    public boolean isSummarySynced() {
        return summarySynced;
    }

    @Override
    public boolean isDescriptionSynced() {
        return descriptionSynced;
    }

    @Override
    public boolean areIssueLinksSynced() {
        return issueLinksSynced;
    }

    @Override
    public String getIssueLinkTypeId() {
        return issueLinkTypeId;
    }

    @Override
    public boolean syncIssueLinksDesctructively() {
        return syncIssueLinksDestructively;
    }

    public static Optional<ValidatedWorkItemSyncConfiguration> tryCreate(
            @Nullable WorkItemSyncConfiguration workItemSyncParameters) {

        if (workItemSyncParameters == null) {
            return Optional.absent();
        }

        // Only null is rejected here; an empty list passes and yields a configuration with no
        // items.
        List<String> itemIds = workItemSyncParameters.getWorkItemIds();

        // nothing to do
        if (itemIds == null) {
            return Optional.absent();
        }

        boolean assigneeSynced = workItemSyncParameters.isAssigneeSynced();
        boolean dueDateSynced = workItemSyncParameters.isDueDateSynced();
        boolean estimateSynced = workItemSyncParameters.isEstimateSynced();
        boolean versionSynced = workItemSyncParameters.isVersionSynced();
        boolean syncDestruct = workItemSyncParameters.syncVersionsDestructively();
        boolean areIssueLinksSynced = workItemSyncParameters.areIssueLinksSynced();
        boolean syncIssueLinksDestructively = workItemSyncParameters.syncIssueLinksDesctructively();
        String issueLinkTypeId = workItemSyncParameters.getIssueLinkTypeId();

        // A configuration whose only enabled flags are destructive ones still returns absent; for
        // example, all seven sync flags false with syncDestruct true gives absent.
        if (RmUtils.isAllFalse(assigneeSynced, dueDateSynced, estimateSynced, versionSynced, areIssueLinksSynced,
                workItemSyncParameters.isSummarySynced(), workItemSyncParameters.isDescriptionSynced())) {
            return Optional.absent();
        } else {
            // Summary and description flags are read again from the input rather than from locals,
            // and all other values are passed in the constructor's order.
            return Optional.of(new ValidatedWorkItemSyncConfiguration(itemIds, assigneeSynced, dueDateSynced,
                    estimateSynced, versionSynced, syncDestruct, workItemSyncParameters.isSummarySynced(),
                    workItemSyncParameters.isDescriptionSynced(), areIssueLinksSynced, syncIssueLinksDestructively,
                    issueLinkTypeId));
        }
    }
}
