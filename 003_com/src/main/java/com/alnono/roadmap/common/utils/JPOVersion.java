/*
 * Versions compare part by part: major, then minor, then patch, so 1.10.0 comes after 1.9.5.
 * equals agrees with compareTo.
 */
package com.alnono.roadmap.common.utils;

import com.google.common.collect.ComparisonChain;

/**
 * A version of the plug-in, major.minor.patch, ordered by its parts.
 */
public class JPOVersion implements Comparable<JPOVersion> {

    private final int major;

    private final int minor;

    private final int patch;

    public JPOVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override
    public int compareTo(JPOVersion other) {
        return ComparisonChain.start().compare(major, other.major).compare(minor, other.minor)
                              .compare(patch, other.patch).result();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof JPOVersion && compareTo((JPOVersion) other) == 0;
    }

    @Override
    public int hashCode() {
        // Packs the three parts into one int, so 1.2.3 gives 1002003. Equal versions always get
        // equal hashes, while parts of 1000 or more can overlap.
        return (major * 1000 + minor) * 1000 + patch;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
