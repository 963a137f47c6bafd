/*
 * Publishes an analytics event for the requested sync, then loads the plan's configuration, custom
 * stages and calculated schedule once and walks the requested work item ids in request order. Ids
 * that do not exist or belong to another plan are skipped and together yield one warning. Items
 * without extension links are skipped with no message. Each other item is wrapped with the shared
 * plan data in a WorkItemSyncRequest and passed to the work item extension. The result collects
 * the warnings, each item's returned violations under its id, and the ids that were passed on.
 */
package com.alnono.roadmap.common.handlers.sync.workitems;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioExtensionLinkPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioStagePersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.services.PortfolioPlanPersistence;
import com.alnono.roadmap.common.extensions.analytics.AnalyticsExtension;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;
import com.alnono.roadmap.common.handlers.EntityContext;
import com.alnono.roadmap.common.handlers.common.violations.ViolationMessage;
import com.alnono.roadmap.common.handlers.sync.SyncOperationResult;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.common.scheduling.Calculation;
import com.alnono.roadmap.common.scheduling.Scheduling;

import java.util.List;
import java.util.Map;

/**
 * Hands each requested work item of the plan that is linked to issues to the work item extension,
 * which writes it to them; items of other plans or unknown ones give one request-wide warning.
 */
public class WorkItemSyncServiceHandlerImpl implements WorkItemSyncServiceHandler {

    /**
     * Message key of the single warning added when any requested id is unknown or belongs to
     * another plan.
     */
    static final String MSG_WORK_ITEM_NOT_FOUND = "work-item-not-found";

    private final PortfolioPlanPersistence planPersistence;
    private final PortfolioWorkItemPersistence workItemPersistence;
    private final PortfolioStagePersistence stagePersistence;
    private final PortfolioExtensionLinkPersistence linkPersistence;
    private final AnalyticsExtension analyticsExtension;
    private final WorkItemExtension workItemExtension;
    private final Scheduling scheduling;

    public WorkItemSyncServiceHandlerImpl(PortfolioPlanPersistence planPersistence, PortfolioWorkItemPersistence workItemPersistence,
            PortfolioStagePersistence stagePersistence, PortfolioExtensionLinkPersistence linkPersistence,
            AnalyticsExtension analyticsExtension, WorkItemExtension workItemExtension, Scheduling scheduling) {
        this.planPersistence = planPersistence;
        this.workItemPersistence = workItemPersistence;
        this.stagePersistence = stagePersistence;
        this.linkPersistence = linkPersistence;
        this.analyticsExtension = analyticsExtension;
        this.workItemExtension = workItemExtension;
        this.scheduling = scheduling;
    }

    /**
     * A duplicate id is synced twice: its second violations replace the first in the map, and the
     * id appears twice in the item list.
     */
    @Override
    public SyncOperationResult syncWorkitems(EntityContext<IPlan> entityContext, ValidatedWorkItemSyncConfiguration configuration) throws Exception {
        if (configuration == null) {
            return SyncOperationResult.EMPTY;
        }
        String planId = entityContext.getEntityId();
        // Runs before any id is checked, so the count includes unknown and unlinked items; e.g.
        // five ids with two unknown still report five.
        analyticsExtension.publishSyncWorkItemsEvent(configuration.isAssigneeSynced(), configuration.isDueDateSynced(),
                configuration.isEstimateSynced(), configuration.getWorkItemIds().size());

        IPlanConfiguration planConfiguration = planPersistence.getPlanConfiguration(planId);
        List<IStage> stages = stagePersistence.listCustom(planId);
        // orNull turns an absent schedule into null, so every request then carries a null
        // solution.
        Calculation calculation = scheduling.getSolutionForPlan(planId).orNull();
        RestSchedulingSolution solution = calculation == null ? null : calculation.getTransferableSolution();

        List<ViolationMessage> globalViolations = Lists.newArrayList();
        Map<String, List<ViolationMessage>> itemViolations = Maps.newHashMap();
        List<String> items = Lists.newArrayList();
        // Keeps the not-found warning to one entry; e.g. three bad ids still give a single
        // warning.
        boolean notFoundAdded = false;
        for (String workItemId : configuration.getWorkItemIds()) {
            // exists is checked first, so getEntityInfo is only called for ids that exist.
            if (!workItemPersistence.exists(workItemId) || !planId.equals(workItemPersistence.getEntityInfo(workItemId).getPlanId())) {
                if (!notFoundAdded) {
                    globalViolations.add(new ViolationMessage.Impl("warning", MSG_WORK_ITEM_NOT_FOUND));
                    notFoundAdded = true;
                }
                continue;
            }
            IWorkItem workItem = workItemPersistence.get(workItemId);
            // Unlinked items get no violation and are left out of the synced list.
            if (workItem.getExtensionLinks().isEmpty()) {
                continue;
            }
            itemViolations.put(workItemId, workItemExtension.syncToExtention(
                    new WorkItemSyncRequest(workItem, configuration, planConfiguration, stages, solution)));
            items.add(workItemId);
        }
        // items holds only the ids handed to the extension, in request order.
        return new SyncOperationResult.Impl(globalViolations, itemViolations, items);
    }
}
