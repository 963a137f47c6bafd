/*
 * Persists work items through ActiveObjects. copy maps an interface work item onto its row for the
 * shared base class. The other methods change single columns, or the rows that refer to an item:
 * parent, stream, release, team, sprint, status, resource assignments and estimates. Most methods
 * look the item up with find(...).get(), which throws when the id is unknown, and write with save
 * on the row. The validation methods only check that resources and sprints belong to a team and
 * never write; the setters perform no such check.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.activeobjects.ActiveObjectsUtilities;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.ao.common.AOEntityPersistence;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOResource;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOSprint;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimate;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AORelease;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStream;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioWorkItemPersistence;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.SyncInformation;
import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AOWorkItemPersistence extends AOEntityPersistence<IWorkItem, AOWorkItem> implements PortfolioWorkItemPersistence {

    @Autowired
    public AOWorkItemPersistence(ActiveObjectsUtilities utilities) {
        super(utilities, AOWorkItem.class);
    }

    /**
     * A new item goes last in its plan and has no original estimates yet.
     */
    @Override
    protected void copy(IWorkItem from, AOWorkItem to) throws PersistenceException {
        to.setTitle(from.getTitle());
        to.setDescription(from.getDescription());
        to.setType(from.getType());
        to.setEarliestStart(from.getEarliestStart());
        // The plan is resolved first because both the order range and the default sort order
        // depend on it.
        AOPlan plan = stored(from.getPlan(), AOPlan.class);
        // the items of a plan share one sort order unless the item names its own range
        to.setOrderRangeIdentifier(from.getOrderRangeIdentifier() != null ? from.getOrderRangeIdentifier()
                : AOQueries.idOf(plan).orNull());
        // Existing rows keep their order. A new item in a plan already holding five items gets 5
        // when it brings no order of its own, since the count covers every item row pointing at
        // the plan.
        if (to.getSortOrder() == null) {
            to.setSortOrder(from.getSortOrder() != null ? from.getSortOrder()
                    : (long) AOQueries.findBy(entityManager(), AOWorkItem.class, "aoplan", plan).size());
        }
        // Only fills a missing flag, so copying never resets a true value.
        if (to.getHasOriginalEstimates() == null) {
            to.setHasOriginalEstimates(false);
        }
        to.setAOPlan(plan);
        to.setAOParent(stored(from.getParent(), AOWorkItem.class));
    }

    @Override
    protected AOPlan planOf(AOWorkItem row) {
        return row.getAOPlan();
    }

    @Override
    public int countChildren(String workItemId) {
        // Matches the parent column against the given id string.
        return AOQueries.findBy(entityManager(), AOWorkItem.class, "aoparent", workItemId).size();
    }

    @Override
    public void setParent(String workItemId, String parentId) {
        AOWorkItem workItem = find(workItemId).get();
        // When no work item has parentId, the parent is cleared rather than an error raised.
        workItem.setAOParent(AOQueries.get(entityManager(), AOWorkItem.class, parentId).orNull());
        workItem.save();
    }

    @Override
    public void setStream(String workItemId, String streamId) {
        AOWorkItem workItem = find(workItemId).get();
        // Likewise, a stream id that matches no row clears the stream.
        workItem.setAOStream(AOQueries.get(entityManager(), AOStream.class, streamId).orNull());
        workItem.save();
    }

    @Override
    public void setRelease(String workItemId, String releaseId) {
        AOWorkItem workItem = find(workItemId).get();
        workItem.setAORelease(AOQueries.get(entityManager(), AORelease.class, releaseId).orNull());
        workItem.save();
    }

    @Override
    public void setTeam(String workItemId, String teamId) {
        AOWorkItem workItem = find(workItemId).get();
        workItem.setAOTeam(AOQueries.get(entityManager(), AOTeam.class, teamId).orNull());
        workItem.save();
    }

    @Override
    public Set<String> getResourceAssignmentsForWorkItem(String workItemId, boolean replanning) {
        Set<String> resourceIds = Sets.newLinkedHashSet();
        for (AOResourceAssignment assignment : AOQueries.findBy(entityManager(), AOResourceAssignment.class, "aoworkitem", workItemId)) {
            // A null flag counts as planned. With replanning=false, rows whose flag is null or
            // false are returned; with replanning=true, only rows flagged true are returned.
            if (Boolean.TRUE.equals(assignment.getReplanning()) == replanning) {
                resourceIds.add(assignment.getAOResource().getId());
            }
        }
        return resourceIds;
    }

    /**
     * The team and sprint columns hold one assignment for both modes; resources are kept per mode.
     */
    @Override
    public void setResourceAssignments(String workItemId, String teamId, Collection<String> resourceIds, boolean replanning) {
        AOWorkItem workItem = find(workItemId).get();
        for (AOResourceAssignment assignment : AOQueries.findBy(entityManager(), AOResourceAssignment.class, "aoworkitem", workItem)) {
            // Only the assignments of the requested mode are replaced; the other mode's rows stay
            // untouched.
            if (Boolean.TRUE.equals(assignment.getReplanning()) == replanning) {
                utilities.getAccessor().delete(AOResourceAssignment.class, assignment);
            }
        }
        // A null collection just removes this mode's assignments, as an empty one does.
        if (resourceIds != null) {
            for (String resourceId : resourceIds) {
                AOResourceAssignment assignment = utilities.getAccessor().create(AOResourceAssignment.class);
                assignment.setAOWorkItem(workItem);
                // An unknown resource id throws here, after the old assignments are already gone
                // and some new ones may already be saved.
                assignment.setAOResource(AOQueries.get(entityManager(), AOResource.class, resourceId).get());
                assignment.setReplanning(replanning);
                assignment.save();
            }
        }
        // The team is written in every mode, and setTeam saves the item again.
        setTeam(workItemId, teamId);
    }

    @Override
    public boolean validateResourceAssignments(String teamId, Collection<String> resourceIds) {
        // With nothing to check, any team passes, null included.
        if (resourceIds == null || resourceIds.isEmpty()) {
            return true;
        }
        for (String resourceId : resourceIds) {
            Optional<AOResource> resource = AOQueries.get(entityManager(), AOResource.class, resourceId);
            // Fails on the first resource that is missing, has no team, or belongs to another
            // team, and a null team fails any non-empty list. E.g. team T with resources r1 (team
            // T) and r2 (team U) gives false.
            if (teamId == null || !resource.isPresent() || resource.get().getAOTeam() == null
                    || !teamId.equals(resource.get().getAOTeam().getId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean validateSprintAssignment(String teamId, String sprintId) {
        // No sprint always fits.
        if (sprintId == null) {
            return true;
        }
        Optional<AOSprint> sprint = AOQueries.get(entityManager(), AOSprint.class, sprintId);
        // Passes only when the sprint exists and belongs to the given team; a null team never
        // passes.
        return teamId != null && sprint.isPresent() && sprint.get().getAOTeam() != null
                && teamId.equals(sprint.get().getAOTeam().getId());
    }

    @Override
    public void setSprintAssignment(String workItemId, String teamId, String sprintId, boolean replanning) {
        AOWorkItem workItem = find(workItemId).get();
        // An id that matches no row clears the column.
        workItem.setAOTeam(AOQueries.get(entityManager(), AOTeam.class, teamId).orNull());
        workItem.setAOSprint(AOQueries.get(entityManager(), AOSprint.class, sprintId).orNull());
        workItem.save();
    }

    @Override
    public void setTeamSprintResourceAssignment(String workItemId, String teamId, String sprintId,
                                                Collection<String> resourceIds, boolean replanning) {
        // Resources come first, then the sprint. The second call writes the team again along with
        // the sprint, so the item is loaded and saved more than once.
        setResourceAssignments(workItemId, teamId, resourceIds, replanning);
        setSprintAssignment(workItemId, teamId, sprintId, replanning);
    }

    @Override
    public void setReplanningStatus(String workItemId, Integer status) {
        AOWorkItem workItem = find(workItemId).get();
        workItem.setStatus(status);
        workItem.save();
    }

    @Override
    public Map<String, SyncInformation> getSyncInformation(Set<String> workItemIds, Set<String> acceptedTypes) {
        Map<String, SyncInformation> syncInformation = Maps.newHashMap();
        for (String workItemId : workItemIds) {
            Optional<AOWorkItem> workItem = find(workItemId);
            // Unknown ids and items whose type is not accepted are left out, so the map can be
            // smaller than the input. E.g. ids {a, b, c} where only a has an accepted type give
            // {a}.
            if (workItem.isPresent() && acceptedTypes.contains(workItem.get().getType())) {
                syncInformation.put(workItemId, new SyncInformation(workItem.get().getExtensionLinks()));
            }
        }
        return syncInformation;
    }

    @Override
    public void inheritStreamsUpwards(String workItemId) {
        AOWorkItem workItem = find(workItemId).get();
        // Walks from the parent up to the root. Ancestors that already have a stream keep it, but
        // the walk still continues past them. If the item itself has no stream, ancestors without
        // one are saved with null again.
        for (AOWorkItem ancestor = workItem.getAOParent(); ancestor != null; ancestor = ancestor.getAOParent()) {
            if (ancestor.getAOStream() == null) {
                ancestor.setAOStream(workItem.getAOStream());
                ancestor.save();
            }
        }
    }

    @Override
    public Optional<String> clearPropertiesOfWorkItem(String workItemId) {
        AOWorkItem workItem = find(workItemId).get();
        for (AOEstimate estimate : AOQueries.findBy(entityManager(), AOEstimate.class, "aoworkitem", workItem)) {
            // Original estimates survive, while current and replanning ones are deleted; a null
            // original flag counts as not original.
            if (!Boolean.TRUE.equals(estimate.getOriginal())) {
                utilities.getAccessor().delete(AOEstimate.class, estimate);
            }
        }
        // Assignments of both modes are removed.
        for (AOResourceAssignment assignment : AOQueries.findBy(entityManager(), AOResourceAssignment.class, "aoworkitem", workItem)) {
            utilities.getAccessor().delete(AOResourceAssignment.class, assignment);
        }
        // Read before the column is cleared so the old theme can be returned; absent when the item
        // had none.
        Optional<String> themeId = Optional.fromNullable(workItem.getThemeId());
        workItem.setAOTeam(null);
        workItem.setAOSprint(null);
        // Plan, parent, stream, release, status and the remaining columns are kept.
        workItem.setThemeId(null);
        workItem.save();
        return themeId;
    }
}
