/*
 * Holds the type strings stored for work items, which WorkItemType.fromType matches exactly.
 * Neither class can be instantiated.
 */
package com.alnono.roadmap.common.data.entities.workitems;

public final class WorkItems {

    private WorkItems() {
    }

    /**
     * The type strings stored for work items.
     */
    public static final class Types {

        public static final String INITIATIVE = "initiative";

        public static final String EPIC = "epic";

        public static final String STORY = "story";

        private Types() {
        }
    }
}
