package com.alnono.roadmap.common.extensions.issues;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;

/**
 * What of a work item is to be written to its host issues: the new title and description, and
 * whether its estimate is.
 */
public class IssueSyncData {

    private final String id;
    private final Optional<String> title;
    private final Optional<String> description;
    private final boolean syncEstimate;

    private IssueSyncData(String id, Optional<String> title, Optional<String> description, boolean syncEstimate) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.syncEstimate = syncEstimate;
    }

    public static IssueSyncData create(String id, Optional<String> title, Optional<String> description,
            boolean syncEstimate) {
        return new IssueSyncData(id, title, description, syncEstimate);
    }

    /**
     * Only the estimate of the work item, e.g. after its children changed.
     */
    public static IssueSyncData createEstimateSyncFor(String id) {
        return new IssueSyncData(id, Optional.<String>absent(), Optional.<String>absent(), true);
    }

    /**
     * The work item id; null for a work item not yet stored.
     */
    public String getId() {
        return id;
    }

    public Optional<String> getTitle() {
        return title;
    }

    public Optional<String> getDescription() {
        return description;
    }

    public boolean isSyncEstimate() {
        return syncEstimate;
    }

    public static Predicate<IssueSyncData> isPersisted() {
        return new Predicate<IssueSyncData>() {
            @Override
            public boolean apply(IssueSyncData data) {
                return data.getId() != null;
            }
        };
    }

    public static Function<IssueSyncData, String> toId() {
        return new Function<IssueSyncData, String>() {
            @Override
            public String apply(IssueSyncData data) {
                return data.getId();
            }
        };
    }
}
