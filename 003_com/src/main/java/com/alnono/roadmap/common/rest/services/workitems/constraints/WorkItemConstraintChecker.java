package com.alnono.roadmap.common.rest.services.workitems.constraints;

import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;

/**
 * Tells whether a work item may be assigned to a team, sprint or resources: initiatives are
 * planned through their children and take no assignment.
 */
public class WorkItemConstraintChecker {

    private final PortfolioWorkItemPersistence workItemPersistence;

    public WorkItemConstraintChecker(PortfolioWorkItemPersistence workItemPersistence) {
        this.workItemPersistence = workItemPersistence;
    }

    /**
     * Null when the work item may be assigned, else the reason.
     */
    public String isAssignable(String workItemId) throws Exception {
        IWorkItem workItem = workItemPersistence.get(workItemId);
        if (workItem == null) {
            return "entity-not-found";
        }
        if (workItem.isInitiative()) {
            return "type-not-assignable";
        }
        return null;
    }
}
