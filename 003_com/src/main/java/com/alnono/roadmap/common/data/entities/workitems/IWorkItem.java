/*
 * A stored work item of a plan: title, description and type string, a parent and children forming
 * the hierarchy, sort order and order range, earliest start, resource ids, an optional sprint and
 * extension links. getType holds one of the strings in WorkItems.Types, and getWorkItemType gives
 * the matching kind. isInitiative and canHaveParent tell the item's place in the hierarchy.
 */
package com.alnono.roadmap.common.data.entities.workitems;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.entities.plans.IPlan;

import java.util.List;
import java.util.Set;

public interface IWorkItem extends IIdentifiable {

    String getTitle();

    void setTitle(String title);

    String getDescription();

    void setDescription(String description);

    String getType();

    void setType(String type);

    WorkItemType getWorkItemType();

    boolean isInitiative();

    boolean canHaveParent();

    String getParentId();

    void setParent(IWorkItem parent);

    IWorkItem getParent();

    IPlan getPlan();

    void setPlan(IPlan plan);

    List<IWorkItem> getChildren();

    Long getSortOrder();

    String getOrderRangeIdentifier();

    Long getEarliestStart();

    void setEarliestStart(Long earliestStart);

    Set<String> getResources();

    Optional<ISprint> getSprint();

    Boolean getHasOriginalEstimates();

    List<? extends IExtensionLink> getExtensionLinks();
}
