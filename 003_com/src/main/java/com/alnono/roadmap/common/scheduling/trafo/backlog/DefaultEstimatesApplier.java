/*
 * Returns a new list, in input order, in which each qualifying item is wrapped so that it reports
 * a default total estimate; all other items pass through unchanged. An item qualifies when it is a
 * leaf, is not an initiative, has no estimate of any kind, and a positive default exists for its
 * type. The wrapper forwards the identity and structure getters to the wrapped item, so
 * PriorizedWorkItemsProvider then treats it as estimated.
 */
package com.alnono.roadmap.common.scheduling.trafo.backlog;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingEstimate;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Gives unestimated leaf items the plan's default estimate: epics the default epic estimate, all
 * other items the default story estimate. A decorated item equals the item it decorates.
 */
class DefaultEstimatesApplier {

    List<? extends SchedulingWorkItem> decorateUnestimatedLeafItems(List<? extends SchedulingWorkItem> workItems,
            @Nullable Double defaultStoryEstimate, @Nullable Double defaultEpicEstimate) {
        List<SchedulingWorkItem> decorated = Lists.newArrayListWithCapacity(workItems.size());
        for (SchedulingWorkItem item : workItems) {
            // Epics take the epic default; every other type takes the story default, including
            // initiatives, which the next check then excludes.
            Double defaultEstimate = WorkItems.Types.EPIC.equals(item.getType()) ? defaultEpicEstimate : defaultStoryEstimate;
            // A null, zero or negative default leaves the item as it is. For example, an
            // unestimated story leaf with a story default of 3.0 is wrapped, while the same story
            // with a default of 0 is kept.
            if (defaultEstimate != null && defaultEstimate > 0 && !WorkItems.Types.INITIATIVE.equals(item.getType())
                    && PriorizedWorkItemsProvider.isLeaf(item) && !PriorizedWorkItemsProvider.isEstimated(item)) {
                decorated.add(new DefaultEstimatedWorkItem(item, defaultEstimate));
            } else {
                decorated.add(item);
            }
        }
        return decorated;
    }

    /**
     * Overrides only the estimates: the total estimate becomes the default, and stage and skill
     * estimates are always absent, so a wrapped item never carries per-stage or per-skill work.
     */
    private static final class DefaultEstimatedWorkItem implements SchedulingWorkItem {

        private final SchedulingWorkItem item;
        private final Double estimate;

        DefaultEstimatedWorkItem(SchedulingWorkItem item, Double estimate) {
            this.item = item;
            this.estimate = estimate;
        }

        @Override
        public Optional<SchedulingEstimate> getTotalEstimate() {
            // A new estimate object is created on each call, and each one reports the same default
            // value.
            return Optional.<SchedulingEstimate>of(new SchedulingEstimate() {
                @Override
                public Double getEstimate() {
                    return estimate;
                }
            });
        }

        @Override
        public String getId() {
            return item.getId();
        }

        @Override
        public String getType() {
            return item.getType();
        }

        @Override
        public String getParentId() {
            return item.getParentId();
        }

        @Override
        public Set<String> getChildIds() {
            return item.getChildIds();
        }

        @Override
        public List<String> getPrerequisites() {
            return item.getPrerequisites();
        }

        @Override
        public Long getSortOrder() {
            return item.getSortOrder();
        }

        @Override
        public Optional<String> getTeamId() {
            return item.getTeamId();
        }

        @Override
        public Optional<String> getSprintId() {
            return item.getSprintId();
        }

        @Override
        public Set<String> getResources() {
            return item.getResources();
        }

        @Override
        public Set<String> getStreamTeamRestrictions() {
            return item.getStreamTeamRestrictions();
        }

        @Override
        public Optional<String> getStreamId() {
            return item.getStreamId();
        }

        @Override
        public Optional<String> getReleaseId() {
            return item.getReleaseId();
        }

        @Override
        public Long getEarliestStart() {
            return item.getEarliestStart();
        }

        @Override
        public Optional<? extends SchedulingEstimate> getEstimateForStage(String stageId) {
            return Optional.absent();
        }

        @Override
        public Optional<? extends SchedulingEstimate> getEstimateForSkill(String skillId) {
            return Optional.absent();
        }

        /**
         * Unwraps another decorator before comparing, so two decorators over equal items are
         * equal, and a decorator equals the plain item it wraps. hashCode follows the wrapped item
         * to keep hashed collections consistent.
         */
        @Override
        public boolean equals(Object obj) {
            Object other = obj instanceof DefaultEstimatedWorkItem ? ((DefaultEstimatedWorkItem) obj).item : obj;
            return item.equals(other);
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }

        @Override
        public String toString() {
            return item.toString();
        }
    }
}
