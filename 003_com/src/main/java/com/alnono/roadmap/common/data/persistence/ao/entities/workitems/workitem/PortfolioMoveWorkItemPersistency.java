/*
 * Spring component that, in its constructor, builds one WorkItemMoveOperator from the injected
 * persistence, utilities and sync extension, plus a WorkItemInheritanceOperator over the same
 * utilities. Every move is handed straight to that operator.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.WorkItemMoveResult;
import com.alnono.roadmap.common.extensions.issues.PortfolioToJiraSyncExtension;
import com.alnono.roadmap.common.rest.entities.common.RestRank;

import java.util.Set;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Moves work items to another parent.
 */
@Component
public class PortfolioMoveWorkItemPersistency {

    /**
     * Built here rather than injected, so each instance of this component owns exactly one
     * operator.
     */
    private final WorkItemMoveOperator moveOperator;

    @Autowired
    public PortfolioMoveWorkItemPersistency(PortfolioWorkItemPersistence workItemPersistence,
                                            ActiveObjectsUtilities utilities,
                                            PortfolioToJiraSyncExtension portfolioToJiraSyncExtension) {
        // The inheritance operator gets the same ActiveObjectsUtilities instance as the move
        // operator, so both reach the database through one accessor.
        this.moveOperator = new WorkItemMoveOperator(workItemPersistence, utilities,
                new WorkItemInheritanceOperator(utilities), portfolioToJiraSyncExtension);
    }

    /**
     * A null parent makes the item a root; a rank places it among its new siblings.
     */
    public WorkItemMoveResult moveWorkItem(IWorkItem workItem, @Nullable String newParentId, @Nullable RestRank rank,
                                           @Nullable Set<String> restrictedInheritance) throws Exception {
        // Arguments pass through unchanged, nulls included, and any exception from the operator
        // reaches the caller as it is.
        return moveOperator.moveWorkItem(workItem, newParentId, rank, restrictedInheritance);
    }
}
