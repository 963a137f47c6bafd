/*
 * Implementation class for AOExtensionLink: the methods marked @Ignore on the entity are served
 * here, so enrichment data stays on the object instead of in a column.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.common;

import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.google.common.base.Optional;

public class AOExtensionLinkImpl extends AOIdentifiableImpl<IReleaseExtensionLink> {

    /**
     * Held with this read of the row only; it is not stored.
     */
    private ReleaseExtensionLinkData linkData;

    public AOExtensionLinkImpl(AOExtensionLink link) {
        super(link);
    }

    public void enrich(ReleaseExtensionLinkData linkData) {
        this.linkData = linkData;
    }

    public Optional<ReleaseExtensionLinkData> getLinkData() {
        // Absent until enrich is called with a non-null value.
        return Optional.fromNullable(linkData);
    }
}
