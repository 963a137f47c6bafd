// Stand-in for the host application key.
package com.atlassian.application.api;

public final class ApplicationKey
{
    private final String key;

    private ApplicationKey(final String key)
    {
        this.key = key;
    }

    public static ApplicationKey valueOf(final String key)
    {
        // This stub accepts any string, including null, whereas the host's valueOf rejects an
        // invalid key with IllegalArgumentException.
        return new ApplicationKey(key);
    }

    public String value()
    {
        return key;
    }

    @Override
    public boolean equals(final Object o)
    {
        return o instanceof ApplicationKey && key.equals(((ApplicationKey) o).key);
    }

    @Override
    public int hashCode()
    {
        return key.hashCode();
    }

    @Override
    public String toString()
    {
        return key;
    }
}
