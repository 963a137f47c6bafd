package com.atlassian.jpo.apis;

import com.google.common.base.Optional;

/**
 * Represents an API Plugin's {@link org.osgi.framework.Version version} and provides methods for
 * comparing them.
 */
public class Version implements Comparable<Version> {
    private final org.osgi.framework.Version version;

    public Version(String versionString) {
        // Order matters: stripping after the hyphen first keeps qualifier digits out, e.g.
        // "1.2-rc2" gives 1.2, whereas removing non-digits first would give "1.22".
        String noHyphenIdentifierString = stripIdentifiersAfterHyphen(versionString);
        // Drops any remaining non-digit, non-dot characters, e.g. "6.3a.1" becomes "6.3.1", before
        // OSGi parsing.
        String noNonNumericCharString = removeNonNumericCharacters(noHyphenIdentifierString);

        this.version = new org.osgi.framework.Version(noNonNumericCharString);
    }

    @Override
    public int compareTo(Version other) {
        return version.compareTo(other.version);
    }

    /**
     * Checks whether this {@link Version} is within the supported range of <code>minInclusive</code> and
     * <code>maxExclusive</code>. Either <code>minInclusive</code> or <code>maxExclusive</code> (or both)
     * can be {@link Optional#absent()}. When absent the back-end library is assumed to support all possible
     * back-end library versions within that range.
     *
     * @param minInclusive the oldest plugin version supported by this version of the back-end library
     * @param maxExclusive the first unsupported version after this version of the back-end library
     * @return <code>true</code> if the plugin version is supported; false otherwise
     */
    public boolean isSupported(Optional<String> minInclusive, Optional<String> maxExclusive) {
        // Bounds go through the same normalisation, so a bound of "2.0-SNAPSHOT" equals 2.0.
        Version minInclusiveVersion = minInclusive.isPresent() ? new Version(minInclusive.get()) : null;
        Version maxExclusiveVersion = maxExclusive.isPresent() ? new Version(maxExclusive.get()) : null;

        return isInRange(minInclusiveVersion, maxExclusiveVersion);
    }

    public boolean isSupported(SupportedVersions supportedVersions) {
        if (supportedVersions.all()) {
            return true;
        }

        // When all() is false, both bounds are always passed as present and parsed.
        return isSupported(Optional.of(supportedVersions.minInclusive()), Optional.of(supportedVersions.maxExclusive()));
    }

    private boolean isInRange(Version minInclusive, Version maxExclusive) {
        // Minimum is inclusive and maximum exclusive: for 1.0 to 2.0, both 1.0 and 1.9.9 pass, but
        // 2.0 fails.
        boolean minSatisfied = (minInclusive != null) ? minInclusive.compareTo(this) <= 0 : true;
        boolean maxSatisfied = (maxExclusive != null) ? this.compareTo(maxExclusive) < 0 : true;
        return minSatisfied && maxSatisfied;
    }

    private String stripIdentifiersAfterHyphen(String versionString) {
        int hyphenIndex = versionString.indexOf('-');

        if (hyphenIndex == -1) {
            return versionString;
        }

        return versionString.substring(0, hyphenIndex);
    }

    private String removeNonNumericCharacters(String versionString) {
        return versionString.replaceAll("[^\\d.]", "");
    }

    @Override
    public String toString() {
        return version.toString();
    }
}
