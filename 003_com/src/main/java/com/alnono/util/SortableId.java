package com.alnono.util;

import com.alnono.roadmap.scheduling.data.ISortable;

/**
 * An identified element with a sort key. RmSortableUtils orders by the key and then by the id.
 */
public interface SortableId extends IIdentifiable, ISortable {

    String getSortKey();
}
