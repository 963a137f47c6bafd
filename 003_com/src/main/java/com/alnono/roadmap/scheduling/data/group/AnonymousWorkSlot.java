package com.alnono.roadmap.scheduling.data.group;

import com.google.common.base.Optional;

/**
 * A generated work slot without a sprint id.
 */
public class AnonymousWorkSlot extends BaseWorkSlot {
    public AnonymousWorkSlot(String groupId, int start, int end, int index) {
        super(groupId, start, end, index, false);
    }

    @Override
    public Optional<String> tryGetId() {
        return Optional.absent();
    }
}
