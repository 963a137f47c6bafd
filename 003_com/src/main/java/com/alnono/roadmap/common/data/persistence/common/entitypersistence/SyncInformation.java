/*
 * Holds the extension links a work item's changes are written to, kept as an unmodifiable list.
 */
package com.alnono.roadmap.common.data.persistence.common.entitypersistence;

import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * What a work item's changes are written to: its extension links.
 */
public class SyncInformation {

    private final List<IExtensionLink> extensionLinks;

    public SyncInformation(List<? extends IExtensionLink> extensionLinks) {
        // Copying detaches the list from the caller's later changes; a null list or null element
        // throws a NullPointerException.
        this.extensionLinks = ImmutableList.copyOf(extensionLinks);
    }

    public List<IExtensionLink> getExtensionLinks() {
        return extensionLinks;
    }
}
