/*
 * Declares the ActiveObjects row for a work item. Title, description, type, sort order and order
 * range, earliest start, the original-estimates flag, status, theme, and the references to plan,
 * parent, stream, release, team and sprint map to columns. Methods marked @Ignore have no column;
 * @Implementation routes them to AOWorkItemImpl, which computes them on each call from those
 * references and from other rows.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.workitems.IEstimate;
import com.alnono.roadmap.common.data.entities.workitems.IEstimateBlock;
import com.alnono.roadmap.common.data.entities.workitems.IEstimationEnrichedWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.entities.workitems.SchedulingEstimate;
import com.alnono.roadmap.common.data.entities.workitems.WorkItemType;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.common.AOExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOSprint;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AORelease;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStream;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Set;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;
import net.java.ao.schema.StringLength;

/**
 * A stored work item (initiative, epic or story) of a plan; children, dependencies, resources and
 * estimates are read from the rows that refer to it.
 */
@Implementation(AOWorkItemImpl.class)
public interface AOWorkItem extends AOIdentifiable, IEstimationEnrichedWorkItem {

    @Override
    @Ignore
    String getId();

    @Override
    String getTitle();

    @Override
    void setTitle(String title);

    /**
     * Mapped to a column with no length limit, unlike the other string columns, which keep the
     * default ActiveObjects length.
     */
    @Override
    @StringLength(StringLength.UNLIMITED)
    String getDescription();

    @Override
    void setDescription(String description);

    @Override
    String getType();

    @Override
    void setType(String type);

    @Override
    Long getSortOrder();

    void setSortOrder(Long sortOrder);

    /**
     * Filled with the plan's id on copy when the item gives none.
     */
    @Override
    String getOrderRangeIdentifier();

    void setOrderRangeIdentifier(String orderRangeIdentifier);

    @Override
    Long getEarliestStart();

    @Override
    void setEarliestStart(Long earliestStart);

    /**
     * AOWorkItemPersistence writes false whenever this column is still null, so every copied row
     * holds a value.
     */
    @Override
    Boolean getHasOriginalEstimates();

    void setHasOriginalEstimates(Boolean hasOriginalEstimates);

    /**
     * Written by setReplanningStatus; its values are not interpreted here.
     */
    Integer getStatus();

    /**
     * The theme the item belongs to, or null.
     */
    String getThemeId();

    void setThemeId(String themeId);

    void setStatus(Integer status);

    /**
     * These reference columns back the ignored accessors below. The persistence setters store null
     * when a referenced id is not found.
     */
    AOPlan getAOPlan();

    void setAOPlan(AOPlan plan);

    /**
     * The parent chain is used by getParentId, getParent, the parent's getChildren and
     * inheritStreamsUpwards.
     */
    AOWorkItem getAOParent();

    void setAOParent(AOWorkItem parent);

    AOStream getAOStream();

    void setAOStream(AOStream stream);

    AORelease getAORelease();

    void setAORelease(AORelease release);

    AOTeam getAOTeam();

    void setAOTeam(AOTeam team);

    AOSprint getAOSprint();

    void setAOSprint(AOSprint sprint);

    /**
     * From here on, no method maps to a column.
     */
    @Override
    @Ignore
    WorkItemType getWorkItemType();

    @Override
    @Ignore
    boolean isInitiative();

    @Override
    @Ignore
    boolean canHaveParent();

    @Override
    @Ignore
    String getParentId();

    @Override
    @Ignore
    IWorkItem getParent();

    @Override
    @Ignore
    void setParent(IWorkItem parent);

    @Override
    @Ignore
    IPlan getPlan();

    @Override
    @Ignore
    void setPlan(IPlan plan);

    /**
     * Read on each call by querying the work item rows whose parent column is this item.
     */
    @Override
    @Ignore
    List<IWorkItem> getChildren();

    @Override
    @Ignore
    Set<String> getChildIds();

    @Override
    @Ignore
    List<String> getPrerequisites();

    @Override
    @Ignore
    Set<String> getResources();

    @Override
    @Ignore
    Optional<ISprint> getSprint();

    @Override
    @Ignore
    Optional<String> getSprintId();

    @Override
    @Ignore
    Optional<String> getTeamId();

    @Override
    @Ignore
    Set<String> getStreamTeamRestrictions();

    @Override
    @Ignore
    Optional<String> getStreamId();

    @Override
    @Ignore
    Optional<String> getReleaseId();

    @Override
    @Ignore
    List<AOExtensionLink> getExtensionLinks();

    /**
     * The current and original blocks both exclude replanning rows; no accessor here returns the
     * replanning block.
     */
    @Override
    @Ignore
    IEstimateBlock getCurrentEstimates();

    @Override
    @Ignore
    IEstimateBlock getOriginalEstimates();

    /**
     * Taken from the current block only.
     */
    @Override
    @Ignore
    Optional<SchedulingEstimate> getTotalEstimate();

    @Override
    @Ignore
    Optional<IEstimate> getEstimateForStage(String stageId);

    @Override
    @Ignore
    Optional<IEstimate> getEstimateForSkill(String skillId);
}
