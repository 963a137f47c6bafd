package com.alnono.roadmap.scheduling.data;

/**
 * Something with a key that fixes its position in a stable order.
 */
public interface ISortable {
    String getSortKey();
}
