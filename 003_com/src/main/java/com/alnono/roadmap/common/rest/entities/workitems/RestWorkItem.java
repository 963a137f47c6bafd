/*
 * Work item data exchanged over REST and used through IWorkItem. Description, type, earliest
 * start, sort order, order range identifier and the original-estimates flag are marshalled. Parent
 * and plan are @XmlTransient links that are set through setters after reading. The work item type
 * and the initiative check are derived from the type string on every call. Children, resources,
 * sprint and extension links are never held: their getters return new empty collections or absent
 * each time, so adding to them changes nothing.
 */
package com.alnono.roadmap.common.rest.entities.workitems;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.common.IExtensionLink;
import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemType;
import com.alnono.roadmap.common.data.entities.workitems.WorkItems;
import com.alnono.roadmap.common.rest.entities.RestTitledEntity;

import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A work item as sent and received. Children, resources, sprint and links are stored apart, once
 * the item is stored, so an item built here has none.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestWorkItem extends RestTitledEntity implements IWorkItem {

    @XmlElement
    private String description;

    /**
     * Raw type string that both getWorkItemType and isInitiative interpret, so it is the single
     * source for both.
     */
    @XmlElement
    private String type;

    @XmlElement
    private Long earliestStart;

    @XmlElement
    private Long sortOrder;

    @XmlElement
    private String orderRangeIdentifier;

    @XmlElement
    private Boolean hasOriginalEstimates;

    /**
     * Not marshalled; an item read from a request has no parent until setParent is called, and
     * getParentId returns null meanwhile.
     */
    @XmlTransient
    private IWorkItem parent;

    @XmlTransient
    private IPlan plan;

    /**
     * Private constructor used by JAXB.
     */
    private RestWorkItem() {
    }

    public RestWorkItem(String id, String title, String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public WorkItemType getWorkItemType() {
        // Converted on each call through WorkItemType.fromType; the type string itself is kept as
        // received.
        return WorkItemType.fromType(type);
    }

    @Override
    public boolean isInitiative() {
        // Calling equals on the constant means a null type counts as not an initiative instead of
        // throwing.
        return WorkItems.Types.INITIATIVE.equals(type);
    }

    /**
     * Initiatives are the top of the hierarchy.
     */
    @Override
    public boolean canHaveParent() {
        return !isInitiative();
    }

    @Override
    public String getParentId() {
        // Null-safe: an item without a linked parent reports no parent id.
        return parent != null ? parent.getId() : null;
    }

    @Override
    public IWorkItem getParent() {
        return parent;
    }

    @Override
    public void setParent(IWorkItem parent) {
        this.parent = parent;
    }

    @Override
    public IPlan getPlan() {
        return plan;
    }

    @Override
    public void setPlan(IPlan plan) {
        this.plan = plan;
    }

    @Override
    public List<IWorkItem> getChildren() {
        // A new empty list on each call; anything added to it is not kept.
        return Lists.newArrayList();
    }

    /**
     * sortOrder and orderRangeIdentifier have no setters and are only filled by unmarshalling.
     */
    @Override
    public Long getSortOrder() {
        return sortOrder;
    }

    @Override
    public String getOrderRangeIdentifier() {
        return orderRangeIdentifier;
    }

    @Override
    public Long getEarliestStart() {
        return earliestStart;
    }

    @Override
    public void setEarliestStart(Long earliestStart) {
        this.earliestStart = earliestStart;
    }

    @Override
    public Set<String> getResources() {
        // A new empty set on each call, so resources cannot be attached through this object.
        return Sets.newHashSet();
    }

    @Override
    public Optional<ISprint> getSprint() {
        // Always absent, since this object holds no sprint.
        return Optional.absent();
    }

    @Override
    public Boolean getHasOriginalEstimates() {
        return hasOriginalEstimates;
    }

    @Override
    public List<IExtensionLink> getExtensionLinks() {
        return Lists.newArrayList();
    }
}
