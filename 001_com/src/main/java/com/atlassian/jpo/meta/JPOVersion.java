/*
 * Holds a version as three ints plus a qualifier, built either from its parts or by parsing a
 * string, and prints it back in the same dotted form.
 */
package com.atlassian.jpo.meta;

/**
 * The plug-in's version: major.minor.patch with an optional qualifier, e.g. "1.2.3" or "1.2.3-SNAPSHOT".
 */
public class JPOVersion
{
    private final int major;
    private final int minor;
    private final int patch;
    private final String qualifier;

    public JPOVersion(int major, int minor, int patch, String qualifier)
    {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.qualifier = qualifier;
    }

    public JPOVersion(final String version) throws JPOVersionException
    {
        try
        {
            // Only the first dash splits the string, so everything after it becomes the qualifier,
            // including further dashes: "1.2.3-rc-1" gives major 1, minor 2, patch 3 and qualifier
            // "rc-1".
            final int dash = version.indexOf('-');
            final String[] numbers = (dash < 0 ? version : version.substring(0, dash)).split("\\.");
            if (numbers.length != 3)
            {
                throw new JPOVersionException(version);
            }
            this.major = Integer.parseInt(numbers[0]);
            this.minor = Integer.parseInt(numbers[1]);
            this.patch = Integer.parseInt(numbers[2]);
            // The qualifier is empty rather than null when there is no dash, and toString relies
            // on that to print "1.2.3".
            this.qualifier = dash < 0 ? "" : version.substring(dash + 1);
        }
        catch (RuntimeException e)
        {
            // A NumberFormatException from a non-numeric part, or a failure on a null string,
            // reaches callers as a JPOVersionException that carries the input.
            throw new JPOVersionException(version, e);
        }
    }

    @Override
    public String toString()
    {
        return major + "." + minor + "." + patch + (qualifier.isEmpty() ? "" : "-" + qualifier);
    }
}
