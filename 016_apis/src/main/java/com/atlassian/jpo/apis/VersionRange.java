package com.atlassian.jpo.apis;

import com.google.common.base.Optional;

/**
 * Defines a range of supported versions for various plugins, where:
 * <ul>
 *     <li><code>minInclusive</code> is the minimum supported version (inclusive)</li>
 *     <li><code>maxExclusive</code> is the maximum supported version (exclusive)</li>
 * </ul>
 * In the case of the <code>above</code> and <code>below</code> static methods, only a minimum or maximum version is
 * defined. In other words, <code>above("6.7")</code> represents `>=6.7`, and <code>below("1.0.0")</code> represents
 * `<1.0.0`
 */
public class VersionRange {
    /**
     * Absent means no bound on that side; present values must parse with the Version constructor.
     */
    private Optional<String> minInclusive;
    private Optional<String> maxExclusive;

    private VersionRange(Optional<String> minInclusive, Optional<String> maxExclusive) {
        this.minInclusive = minInclusive;
        this.maxExclusive = maxExclusive;
    }

    /**
     * between("1.0", "2.0") accepts 1.0 up to, but not including, 2.0.
     */
    public static VersionRange between(String minInclusive, String maxExclusive) {
        return new VersionRange(Optional.of(minInclusive), Optional.of(maxExclusive));
    }

    /**
     * Only the lower bound is set, so any version at or above it matches.
     */
    public static VersionRange above(String aboveVersion) {
        return new VersionRange(Optional.of(aboveVersion), Optional.<String>absent());
    }

    public static VersionRange below(String belowVersion) {
        return new VersionRange(Optional.<String>absent(), Optional.of(belowVersion));
    }

    public Optional<String> getMinInclusive() {
        return minInclusive;
    }

    public Optional<String> getMaxExclusive() {
        return maxExclusive;
    }
}
