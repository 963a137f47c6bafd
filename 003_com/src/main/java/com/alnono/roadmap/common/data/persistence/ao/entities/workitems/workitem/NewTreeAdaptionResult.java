package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * What changed in the tree an item was moved into: the theme the new parent gave up and the items
 * that took it over.
 */
public class NewTreeAdaptionResult {

    public static final NewTreeAdaptionResult noAdaptions = new NewTreeAdaptionResult(null, ImmutableSet.<String>of());

    private final String themeId;

    private final Set<String> inheritedIds;

    public NewTreeAdaptionResult(String themeId, Set<String> inheritedIds) {
        this.themeId = themeId;
        this.inheritedIds = ImmutableSet.copyOf(inheritedIds);
    }

    /**
     * Null when no theme was passed on.
     */
    public String getThemeId() {
        return themeId;
    }

    public Set<String> getInheritedIds() {
        return inheritedIds;
    }
}
