// Stand-in for the host's ActiveObjects data model version: an integer version, compared numerically.
package com.atlassian.activeobjects.external;

public final class ModelVersion implements Comparable<ModelVersion>
{
    private final int version;

    private ModelVersion(int version)
    {
        this.version = version;
    }

    public static ModelVersion valueOf(String version)
    {
        return new ModelVersion(version == null ? 0 : Integer.parseInt(version.trim()));
    }

    public boolean isOlderThan(ModelVersion other)
    {
        return compareTo(other) < 0;
    }

    @Override
    public int compareTo(ModelVersion other)
    {
        return Integer.compare(version, other.version);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ModelVersion && ((ModelVersion) o).version == version;
    }

    @Override
    public int hashCode()
    {
        return version;
    }

    @Override
    public String toString()
    {
        return String.valueOf(version);
    }
}
