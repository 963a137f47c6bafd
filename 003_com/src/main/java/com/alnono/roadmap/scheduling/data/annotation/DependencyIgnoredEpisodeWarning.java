package com.alnono.roadmap.scheduling.data.annotation;

/**
 * A dependency of the item was ignored because it runs against the order of the releases.
 */
public class DependencyIgnoredEpisodeWarning extends AbstractWarning {
    public DependencyIgnoredEpisodeWarning(String workItemId) {
        super(workItemId);
    }

    @Override
    public WarningType getWarningType() {
        return WarningType.DependencyIgnoredRelease;
    }
}
