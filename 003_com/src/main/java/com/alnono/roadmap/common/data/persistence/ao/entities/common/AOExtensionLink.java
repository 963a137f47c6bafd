/*
 * ActiveObjects entity for a link from a work item or a release to an item of an extension. It has
 * key and link columns plus two relations. getId, enrich and getLinkData are marked @Ignore, so
 * they get no column and are served by AOExtensionLinkImpl.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.common;

import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AORelease;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.extensions.releases.ReleaseExtensionLinkData;
import com.google.common.base.Optional;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * Links a work item or a release to an item of an extension.
 */
@Implementation(AOExtensionLinkImpl.class)
public interface AOExtensionLink extends AOIdentifiable, IReleaseExtensionLink {

    @Override
    @Ignore
    String getId();

    @Override
    String getExtensionKey();

    void setExtensionKey(String extensionKey);

    @Override
    String getExtensionLink();

    void setExtensionLink(String extensionLink);

    /**
     * Relation to the work item; link persistence queries it as the aoworkitem column and counts
     * only rows where it is not null as work item links.
     */
    AOWorkItem getAOWorkItem();

    void setAOWorkItem(AOWorkItem workItem);

    AORelease getAORelease();

    void setAORelease(AORelease release);

    @Override
    @Ignore
    void enrich(ReleaseExtensionLinkData linkData);

    @Override
    @Ignore
    Optional<ReleaseExtensionLinkData> getLinkData();
}
