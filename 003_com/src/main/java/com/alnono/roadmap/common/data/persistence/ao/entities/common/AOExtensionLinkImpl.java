package com.alnono.roadmap.common.data.persistence.ao.entities.common;

import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;

public class AOExtensionLinkImpl extends AOIdentifiableImpl<IReleaseExtensionLink> {

    public AOExtensionLinkImpl(AOExtensionLink link) {
        super(link);
    }
}
