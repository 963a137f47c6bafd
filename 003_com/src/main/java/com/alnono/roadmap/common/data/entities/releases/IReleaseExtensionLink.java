package com.alnono.roadmap.common.data.entities.releases;

import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.google.common.base.Optional;

public interface IReleaseExtensionLink extends IExtensionLink {

    /**
     * Attaches what the extension knows about the linked item, for showing the link.
     */
    void enrich(ReleaseExtensionLinkData linkData);

    /**
     * Absent until the link was enriched.
     */
    Optional<ReleaseExtensionLinkData> getLinkData();
}
