// Stand-in for the host directory group value.
package com.atlassian.crowd.embedded.impl;

import com.atlassian.crowd.embedded.api.Group;

public final class ImmutableGroup implements Group
{
    private final String name;

    public ImmutableGroup(final String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public int compareTo(final Group other)
    {
        // Names are compared case-sensitively here, whereas the host's groups compare and equate
        // names ignoring case.
        return name.compareTo(other.getName());
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof Group && name.equals(((Group) o).getName());
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
