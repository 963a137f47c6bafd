/*
 * Holds the versions one search returned, with a flag saying that more would have matched. EMPTY
 * is one shared result with no versions.
 */
package com.alnono.roadmap.common.extensions.versions;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The versions a search found, up to its limit, and whether more would match.
 */
public class ListVersionResult {

    public static final ListVersionResult EMPTY = new ListVersionResult(ImmutableList.<VersionData>of(), false);

    private final List<VersionData> versions;
    private final boolean moreAvailable;

    public ListVersionResult(List<VersionData> versions, boolean moreAvailable) {
        // The list is copied, so later changes to the caller's list do not show here. Guava's
        // copyOf throws NullPointerException for a null list or a null element.
        this.versions = ImmutableList.copyOf(versions);
        this.moreAvailable = moreAvailable;
    }

    public List<VersionData> getVersions() {
        return versions;
    }

    public boolean isMoreAvailable() {
        return moreAvailable;
    }
}
