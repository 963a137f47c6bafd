package com.alnono.util;

import com.google.common.collect.Lists;
import com.alnono.roadmap.scheduling.data.ISortable;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class RmSortableUtils {

    /**
     * Orders by sort key, and elements with equal keys by id, so the order does not depend on the
     * order they came in.
     */
    public static final Comparator<ISortable> COMPARATOR = new Comparator<ISortable>() {
        @Override
        public int compare(ISortable o1, ISortable o2) {
            int byKey = o1.getSortKey().compareTo(o2.getSortKey());
            if (byKey != 0 || !(o1 instanceof IIdentifiable) || !(o2 instanceof IIdentifiable)) {
                return byKey;
            }
            return ((IIdentifiable) o1).getId().compareTo(((IIdentifiable) o2).getId());
        }
    };

    private RmSortableUtils() {
    }

    public static <T extends ISortable> List<T> sort(Collection<? extends T> elements) {
        List<T> sorted = Lists.newArrayList(elements);
        Collections.sort(sorted, COMPARATOR);
        return sorted;
    }
}
