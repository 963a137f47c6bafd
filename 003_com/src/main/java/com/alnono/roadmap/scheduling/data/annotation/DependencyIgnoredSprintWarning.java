package com.alnono.roadmap.scheduling.data.annotation;

/**
 * A dependency of the item was ignored because of the sprints the items are fixed to.
 */
public class DependencyIgnoredSprintWarning extends AbstractWarning {
    public DependencyIgnoredSprintWarning(String workItemId) {
        super(workItemId);
    }

    @Override
    public WarningType getWarningType() {
        return WarningType.DependencyIgnoredSprint;
    }
}
