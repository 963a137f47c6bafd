/*
 * Picks out which issue sync records must be pushed from the plan into Jira and builds one
 * PortfolioToJiraSyncData for each, joining stored sync information and, when estimates are
 * synced, the remaining and original estimates. getSynchronizationData narrows the input in
 * stages: persisted records, then records with at least one property to sync, then records that
 * the work item persistence returns sync information for. It returns an empty list as soon as a
 * stage leaves nothing, so the later database queries are skipped. Estimates are loaded only when
 * the plan enables estimate syncing and Jira can hold that kind of estimate.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.config.properties.ApplicationProperties;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.common.DataMode;
import com.alnono.roadmap.common.data.entities.plans.PlanningUnit;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioEstimatePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.SyncInformation;
import com.alnono.roadmap.common.extensions.issues.IssueSyncData;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimate;
import com.alnono.roadmap.common.rest.entities.workitems.RestEstimateBlock;
import com.alnono.roadmap.jira.common.components.utils.TimeTracking;
import com.alnono.roadmap.jira.common.components.utils.customfields.JiraAgileCustomFieldData;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PortfolioToJiraSyncDataProvider {

    private final ApplicationProperties applicationProperties;
    private final PortfolioWorkItemPersistence workItemPersistence;
    private final PortfolioEstimatePersistence estimatePersistence;

    @Autowired
    public PortfolioToJiraSyncDataProvider(ApplicationProperties applicationProperties, PortfolioWorkItemPersistence workItemPersistence, PortfolioEstimatePersistence estimatePersistence) {
        this.applicationProperties = applicationProperties;
        this.workItemPersistence = workItemPersistence;
        this.estimatePersistence = estimatePersistence;
    }

    public List<PortfolioToJiraSyncData> getSynchronizationData(final Iterable<IssueSyncData> issueSyncData, final PlanInformation planInformation, final Optional<JiraAgileCustomFieldData> customFieldData) throws SQLException {
        // Computed once and used twice: by the property filter below and to decide whether
        // estimates are loaded.
        boolean syncEstimates = shallSyncEstimates(planInformation, customFieldData);

        // Iterables.filter returns lazy views, so every hasNext check and every later pass re-runs
        // the predicates over the input; the input iterable must therefore be iterable more than
        // once.
        Iterable<IssueSyncData> filteredSyncData = Iterables.filter(issueSyncData, IssueSyncData.isPersisted());
        // With syncEstimates false, records whose only pending change is an estimate are dropped
        // here.
        filteredSyncData = Iterables.filter(filteredSyncData, new PropertySynchronizationFilterPredicate(planInformation.getSyncConfiguration(), syncEstimates));

        // if we have nothing to sync return fast
        if (!filteredSyncData.iterator().hasNext()) {
            return Lists.newArrayList();
        }

        // Sync information is fetched only for the surviving ids and only for the accepted work
        // item types; the filter below drops any record whose id has no entry in the result.
        final Map<String, SyncInformation> syncInformationsByID = workItemPersistence.getSyncInformation(toIDs(filteredSyncData), planInformation.getSyncConfiguration().createAcceptedWorkItemTypes());
        filteredSyncData = Iterables.filter(filteredSyncData, new Predicate<IssueSyncData>() {
            @Override
            public boolean apply(final IssueSyncData issueSyncData) {
                return syncInformationsByID.containsKey(issueSyncData.getId());
            }
        });

        // nothing left with sync information, return fast
        if (!filteredSyncData.iterator().hasNext()) {
            return Lists.newArrayList();
        }

        // Stays an empty map when estimates are not loaded, so the lookup in the transform then
        // yields null for every record.
        Map<String, Map<DataMode, IEstimateBlock>> remainingAndOriginalEstimates = Maps.newHashMap();

        if (syncEstimates) {
            final Iterable<IssueSyncData> issuesWithEstimateSyncing = Iterables.filter(filteredSyncData, new Predicate<IssueSyncData>() {
                @Override
                public boolean apply(final IssueSyncData issueSyncData) {
                    return issueSyncData.isSyncEstimate();
                }
            });

            if (issuesWithEstimateSyncing.iterator().hasNext()) {
                // Only records flagged for estimate syncing are queried, keeping the estimate
                // query to the ids that need it.
                remainingAndOriginalEstimates = estimatePersistence.getRemainingAndOriginalEstimates(toIDs(issuesWithEstimateSyncing));
                fillZeroRemainingEstimates(remainingAndOriginalEstimates);
            }
        }

        // Copy into a final local so the anonymous Function below can capture it.
        final Map<String, Map<DataMode, IEstimateBlock>> finalRemainingAndOriginalEstimates = remainingAndOriginalEstimates;
        // Lists.newArrayList forces the lazy transform now, giving one entry per record that
        // passed every filter; the estimate lookup returns null for records without loaded
        // estimates.
        return Lists.newArrayList(Iterables.transform(filteredSyncData, new Function<IssueSyncData, PortfolioToJiraSyncData>() {
            @Override
            public PortfolioToJiraSyncData apply(final IssueSyncData issueSyncData) {
                return PortfolioToJiraSyncData.create(planInformation.getSyncConfiguration(), issueSyncData, finalRemainingAndOriginalEstimates.get(issueSyncData.getId()), syncInformationsByID.get(issueSyncData.getId()));
            }
        }));
    }


    /**
     * Needs the plan's estimate-sync setting; a story-point plan also needs the agile custom field
     * data to be present, and any other planning unit needs Jira time tracking enabled in the
     * application properties.
     */
    private boolean shallSyncEstimates(final PlanInformation planInformation, final Optional<JiraAgileCustomFieldData> customFieldData) {
        if (planInformation.getSyncConfiguration().isSyncEstimates()) {
            if (planInformation.getPlanningUnit() == PlanningUnit.STORY_POINTS) {
                return customFieldData.isPresent();
            } else {
                return TimeTracking.isEnabled(applicationProperties);
            }
        }

        return false;
    }

    /**
     * Mutates the loaded map in place: every work item without a Default-mode block gets one with
     * a total of 0.0, and other modes are left as they are. The inner maps must therefore accept
     * put.
     */
    private void fillZeroRemainingEstimates(Map<String, Map<DataMode, IEstimateBlock>> remainingAndOriginalEstimates) {
        for (String workItemId : remainingAndOriginalEstimates.keySet()) {
            Map<DataMode, IEstimateBlock> estimates = remainingAndOriginalEstimates.get(workItemId);
            if (estimates.get(DataMode.Default) == null) {
                RestEstimateBlock estimateBlock = new RestEstimateBlock();
                estimateBlock.setTotal(new RestEstimate(0.0));
                estimates.put(DataMode.Default, estimateBlock);
            }
        }
    }

    /**
     * Accepts a record when any one property can be synced: title sync on and a title present,
     * description sync on and a description present, or estimates syncable and the record flagged
     * for them. Example: title sync on but no title, description sync off, estimates not syncable,
     * so the record is rejected.
     */
    static class PropertySynchronizationFilterPredicate implements Predicate<IssueSyncData> {

        private final PortfolioToJiraSyncConfiguration syncConfiguration;
        private final boolean canSyncEstimates;

        public PropertySynchronizationFilterPredicate(final PortfolioToJiraSyncConfiguration syncConfiguration, final boolean canSyncEstimates) {
            this.syncConfiguration = syncConfiguration;
            this.canSyncEstimates = canSyncEstimates;
        }

        @Override
        public boolean apply(final IssueSyncData data) {
            return syncConfiguration.isSyncTitle() && data.getTitle().isPresent() ||
                    syncConfiguration.isSyncDescription() && data.getDescription().isPresent() ||
                    (canSyncEstimates && data.isSyncEstimate());
        }
    }

    /**
     * Collects the ids into a set, so repeated ids appear once in the queries.
     */
    private static Set<String> toIDs(final Iterable<IssueSyncData> issueSyncDatas) {
        return Sets.newHashSet(Iterables.transform(issueSyncDatas, IssueSyncData.toId()));
    }
}
