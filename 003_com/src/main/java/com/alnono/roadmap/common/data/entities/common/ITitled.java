package com.alnono.roadmap.common.data.entities.common;

/**
 * An entity with a title.
 */
public interface ITitled {

    String getTitle();
}
