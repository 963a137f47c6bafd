package com.alnono.roadmap.common.data.entities.common;

/**
 * Links a plan entity to an item of an extension (e.g. an issue of the tracker), by extension key and link.
 */
public interface IExtensionLink extends IIdentifiable {

    String getExtensionKey();

    String getExtensionLink();
}
