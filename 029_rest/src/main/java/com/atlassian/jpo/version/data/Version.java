package com.atlassian.jpo.version.data;

/**
 * A version as a plan sees it: its values with the plan's changes, and the host's originals.
 */
public class Version
{
    private final String itemKey;
    private final VersionDescription values;
    private final VersionDescription originals;

    public Version(final String itemKey, final VersionDescription values, final VersionDescription originals)
    {
        this.itemKey = itemKey;
        this.values = values;
        this.originals = originals;
    }

    public String getItemKey()
    {
        return itemKey;
    }

    public VersionDescription getValues()
    {
        return values;
    }

    public VersionDescription getOriginals()
    {
        return originals;
    }
}
