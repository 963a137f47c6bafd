package com.atlassian.jpo.apis;

import com.google.common.base.Optional;

/**
 * Class representing version numbers.
 * This is closely linked with org.osgi.framework.Version, since Version numbers in OSGi need to be parsed.
 */
public class Version implements Comparable<Version>
{
    private final org.osgi.framework.Version version;

    /**
     * Normalises before OSGi parsing, e.g. "6.3.0-m01" becomes "6.3.0" and "v2.1" becomes "2.1". A
     * hyphen is cut first so qualifier digits are not merged into the number.
     */
    public Version(String version)
    {
        // strip everything after a hyphen.
        version = stripIdentifiersAfterHyphen(version);

        // Keep only digits and dots for osgi Version parsing.
        version = removeNonNumericCharacters(version);

        this.version = new org.osgi.framework.Version(version);
    }


    public int compareTo(Version o1)
    {
        return version.compareTo(o1.version);
    }

    /**
     * Returns true if this Version matches the specified range.
     * @param minInclusive Minimum version (inclusive) - if empty, no minimum version applied for matching.
     * @param maxExclusive Maximum version (exclusive) - if empty, no maximum version applied for matching.
     * @return True if this Version matches the specified range.
     */
    public boolean isSupported(Optional<String> minInclusive, Optional<String> maxExclusive)
    {
        Version min = minInclusive.isPresent() ? new Version(minInclusive.get()) : null;
        Version max = maxExclusive.isPresent() ? new Version(maxExclusive.get()): null;

        return isInRange(min, max);
    }

    /**
     * Returns true if this Version matches the specified range.
     * @param versionRange the version range to match
     * @return True if this Version matches the specified range.
     */
    public boolean isSupported(VersionRange versionRange)
    {
        return isSupported(versionRange.getMinInclusive(), versionRange.getMaxExclusive());
    }

    /**
     * Returns true if this version is supported by the version(s) in the SupportedVersions annotation.
     * @param supportedVersions The SupportedVersions annotation to match
     * @return True if this Version matches the specified range.
     */
    public boolean isSupported(SupportedVersions supportedVersions)
    {
        if (supportedVersions.all()) { return true; }
        // Both bounds are passed as present, so the annotation's minInclusive and maxExclusive are
        // always parsed when all() is false.
        return isSupported(Optional.of(supportedVersions.minInclusive()), Optional.of(supportedVersions.maxExclusive()));
    }

    private boolean isInRange(Version min, Version max)
    {
        // Range is min <= this < max; e.g. 7.0 is outside [6.3, 7.0) while 6.9.9 is inside. A null
        // bound is unbounded.
        boolean minInRange = min != null ? min.compareTo(this) <= 0 : true;
        boolean maxInRange = max != null ? this.compareTo(max) < 0 : true;
        return minInRange && maxInRange;
    }


    private String stripIdentifiersAfterHyphen(String version)
    {
        int index = version.indexOf('-');
        if (index == -1)
        {
            return version;
        }
        else
        {
            return version.substring(0, index);
        }
    }


    private String removeNonNumericCharacters(String version)
    {
        // Drops letters and other symbols, e.g. "1.2a" becomes "1.2".
        return version.replaceAll("[^\\d.]", "");
    }

    @Override
    public String toString()
    {
        return version.toString();
    }
}
