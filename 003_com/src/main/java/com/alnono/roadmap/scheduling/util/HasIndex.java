package com.alnono.roadmap.scheduling.util;

/**
 * An element with a position (e.g. the column of an LP variable).
 */
public interface HasIndex {
    int getIndex();
}
