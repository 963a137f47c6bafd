package com.atlassian.jpo.agile.api;

import com.atlassian.jpo.apis.Version;

/**
 * Facts about the Agile plugin that every proxy shares.
 */
public final class Agile
{
    /**
     * The lowest Agile version any bridge supports (the 640 bridges).
     */
    public static final Version MINIMUM_VERSION = new Version("6.4.0");

    private Agile()
    {
    }
}
