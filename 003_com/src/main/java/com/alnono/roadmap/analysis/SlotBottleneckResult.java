/*
 * Holds the per-slot eligible amounts and ranks resource types by their summed amounts over a
 * chosen set of slots.
 */
package com.alnono.roadmap.analysis;

import com.alnono.roadmap.scheduling.data.group.IWorkSlot;
import com.alnono.roadmap.scheduling.data.work.IResourceType;
import com.alnono.util.RmUtils;
import com.alnono.util.collection.MutablePositivePrimitivesMap;
import com.alnono.util.collection.PositivePrimitivesMap;
import com.alnono.util.collection.RmCollectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

@Immutable
class SlotBottleneckResult implements ISlotBottleneckResult {

    private final Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> slotToBottleneckValues;

    SlotBottleneckResult(Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> slotToBottleneckValues) {
        // Wrapped in an unmodifiable view rather than copied, so the caller must not change the
        // map or its values afterwards.
        this.slotToBottleneckValues = Collections.unmodifiableMap(slotToBottleneckValues);
    }

    @Override
    public Map<IWorkSlot, PositivePrimitivesMap<IResourceType>> getSlotToBottleneckValues() {
        return slotToBottleneckValues;
    }

    @Override
    public List<IResourceType> getBottlenecksIn(Iterable<IWorkSlot> slots) {
        // Slots with no entry are skipped. Example: slot A {dev: 3} and slot B {dev: 1, qa: 5} sum
        // to {dev: 4, qa: 5}, and the types come back in the order
        // RmUtils.getReverseOrderWithNumericalValues gives for those sums.
        MutablePositivePrimitivesMap<IResourceType> sum = RmCollectionUtils.newMutablePositiveMap();

        for (IWorkSlot slot : slots) {
            PositivePrimitivesMap<IResourceType> amounts = slotToBottleneckValues.get(slot);
            if (amounts == null) {
                continue;
            }
            sum.add(amounts);
        }

        List<IResourceType> descBottlenecks = RmUtils.getReverseOrderWithNumericalValues(sum);
        return descBottlenecks;
    }
}
