package com.alnono.roadmap.common.extensions.releases;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * The extension links (host version ids) whose data is asked for.
 */
public interface ReleaseExtensionDataRequest {

    @Nonnull
    Set<String> getExtensionLinks();
}
