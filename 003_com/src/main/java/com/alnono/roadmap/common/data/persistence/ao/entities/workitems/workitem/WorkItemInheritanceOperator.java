package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.annotation.Nullable;

/**
 * Passes a theme on to a work item and its descendants.
 */
class WorkItemInheritanceOperator {

    private final ActiveObjectsUtilities utilities;

    WorkItemInheritanceOperator(ActiveObjectsUtilities utilities) {
        this.utilities = utilities;
    }

    /**
     * The item and its descendants without a theme take the given one; with restrictedInheritance
     * only the items named there do. Returns the items that took it.
     */
    Set<IWorkItem> tryInheritTheme(String themeId, IWorkItem workItem, @Nullable Set<String> restrictedInheritance) {
        Set<IWorkItem> inheriting = Sets.newHashSet();
        inherit(themeId, AOQueries.get(utilities.getAccessor().getEntityManager(), AOWorkItem.class, workItem.getId()).get(),
                restrictedInheritance, inheriting);
        return inheriting;
    }

    private void inherit(String themeId, AOWorkItem item, Set<String> restrictedInheritance, Set<IWorkItem> inheriting) {
        if (item.getThemeId() == null && (restrictedInheritance == null || restrictedInheritance.contains(item.getId()))) {
            item.setThemeId(themeId);
            item.save();
            inheriting.add(item);
        }
        for (AOWorkItem child : AOQueries.findBy(utilities.getAccessor().getEntityManager(), AOWorkItem.class, "aoparent", item)) {
            inherit(themeId, child, restrictedInheritance, inheriting);
        }
    }
}
