/*
 * Pairs a processing item with the work slot that its assignment restriction fixes, and takes its
 * id and sort key from the item so these problems sort the same way as their items.
 */
package com.alnono.roadmap.scheduling.algo.construct.fixed.solve;

import com.google.common.base.Optional;
import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IProcessingItem;
import com.alnono.util.SortableId;

import javax.annotation.concurrent.Immutable;

@Immutable
class FixedSlotItemAssignmentProblem implements SortableId {

    private final IWorkSlot workSlot;

    private final IProcessingItem item;

    FixedSlotItemAssignmentProblem(IWorkSlot workSlot, IProcessingItem item) {
        this.workSlot = workSlot;
        this.item = item;
    }

    IWorkSlot getWorkSlot() {
        return workSlot;
    }

    @Override
    public String getId() {
        return item.getId();
    }

    @Override
    public String getSortKey() {
        return item.getSortKey();
    }

    IProcessingItem getItem() {
        return item;
    }

    static Optional<FixedSlotItemAssignmentProblem> tryCreateForItem(IProcessingItem item) {
        // An item without a fixed slot index yields absent.
        Optional<Integer> slotIndex = item.getAssignmentRestriction().getWorkSlotIndex();

        if (!slotIndex.isPresent()) {
            return Optional.absent();
        }

        // The slot is looked up in the group of the first resource pool the iterator returns; if
        // there are no pools, next() throws NoSuchElementException.
        IWorkSlot slot = item.getAssignmentRestriction().getResourcePools().iterator().next().getResourceGroup().getWorkSlotWithIndex(slotIndex.get());
        return Optional.of(new FixedSlotItemAssignmentProblem(slot, item));
    }

}
