package com.alnono.roadmap.common.extensions.info;

import com.atlassian.jpo.apis.Version;

/**
 * An extension to tell about the host.
 */
public interface InfoExtension {

    /**
     * Whether the host meets the version the application requires.
     */
    boolean meetsVersionRequirements(Version version);
}
