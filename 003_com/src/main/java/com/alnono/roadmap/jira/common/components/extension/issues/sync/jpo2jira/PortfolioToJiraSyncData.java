/*
 * Takes one item's sync data and keeps only what the plan writes: the title and description when
 * their settings are on, and the remaining (Default) and original estimates when the item syncs
 * its estimates and an estimate map is given. The extension links come from the sync information.
 * Properties that are not synced are absent rather than null.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.SyncInformation;
import com.alnono.roadmap.common.extensions.issues.IssueSyncData;

import java.util.List;
import java.util.Map;

/**
 * What of one work item is written to its linked issues: only the properties the plan syncs, the
 * remaining (Default) and original estimates, and the issue links.
 */
class PortfolioToJiraSyncData {

    private final String id;
    /**
     * Absent when the title is not synced, or when the item's own title is absent.
     */
    private final Optional<String> title;
    private final Optional<String> description;
    /**
     * The DataMode.Default entry of the estimate map.
     */
    private final Optional<IEstimateBlock> remainingEstimates;
    private final Optional<IEstimateBlock> originalEstimates;
    private final List<IExtensionLink> extensionLinks;

    private PortfolioToJiraSyncData(String id, Optional<String> title, Optional<String> description, Optional<IEstimateBlock> remainingEstimates, Optional<IEstimateBlock> originalEstimates, List<IExtensionLink> extensionLinks) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.remainingEstimates = remainingEstimates;
        this.originalEstimates = originalEstimates;
        this.extensionLinks = extensionLinks;
    }

    public String getId() {
        return id;
    }

    public Optional<String> getTitle() {
        return title;
    }

    public Optional<String> getDescription() {
        return description;
    }

    public Optional<IEstimateBlock> getRemainingEstimates() {
        return remainingEstimates;
    }

    public Optional<IEstimateBlock> getOriginalEstimates() {
        return originalEstimates;
    }

    public List<IExtensionLink> getExtensionLinks() {
        return extensionLinks;
    }

    /**
     * Null estimates (estimates not synced) give absent remaining and original estimates.
     */
    public static PortfolioToJiraSyncData create(PortfolioToJiraSyncConfiguration syncConfiguration, IssueSyncData issueSyncData, Map<DataMode, IEstimateBlock> estimates, SyncInformation syncInformation) {
        // When the setting is on, the item's own Optional is passed through as it is, so an absent
        // value stays absent.
        Optional<String> title = syncConfiguration.isSyncTitle() ? issueSyncData.getTitle() : Optional.<String>absent();
        Optional<String> description = syncConfiguration.isSyncDescription() ? issueSyncData.getDescription() : Optional.<String>absent();
        Optional<IEstimateBlock> remaining = Optional.absent();
        Optional<IEstimateBlock> original = Optional.absent();
        // Either a null map or an item that does not sync its estimate leaves both absent; a map
        // lacking only the Original entry makes just the original absent.
        if (estimates != null && issueSyncData.isSyncEstimate()) {
            remaining = Optional.fromNullable(estimates.get(DataMode.Default));
            original = Optional.fromNullable(estimates.get(DataMode.Original));
        }
        // Links are taken from the sync information, not from the item data, and the list is held
        // as given.
        return new PortfolioToJiraSyncData(issueSyncData.getId(), title, description, remaining, original, syncInformation.getExtensionLinks());
    }
}
