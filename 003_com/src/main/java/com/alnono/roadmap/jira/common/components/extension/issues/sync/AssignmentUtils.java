/*
 * Works out which resources are assigned to a work item and which Jira user name the item maps to.
 * It uses two sources: scheduling assignments and the work item's own table of resources.
 * getFilteredAssignments narrows a solution's assignments to the item's subtree and, when a stage
 * is given, to that stage's skills. getAssignedResources turns those assignments into resource ids
 * without team resources. getExternalUserName and noResourceAssigned then compare these calculated
 * ids with the item's table. Every method is static, and the class holds no state beyond its
 * logger.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.entities.skills.ISkill;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.entities.workitems.IWorkItem;
import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioResourcePersistence;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingAssignment;
import com.alnono.roadmap.common.rest.entities.scheduling.RestSchedulingSolution;
import com.alnono.roadmap.jira.common.components.extension.JiraUserManagementExtension;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.Nullable;

public class AssignmentUtils {

    private static final Log LOGGER = Log.with(AssignmentUtils.class);

    /**
     * Collects the resource id of each assignment, dropping any id with the "team-resource-"
     * prefix. A null or empty input gives an empty set, never null.
     */
    public static Set<String> getAssignedResources(Set<RestSchedulingAssignment> assignments) {
        Set<String> retVal = Sets.newHashSet();
        if (assignments != null && assignments.iterator().hasNext()) {
            Iterator<RestSchedulingAssignment> iterator = assignments.iterator();
            while (iterator.hasNext()) {
                RestSchedulingAssignment assignment = iterator.next();
                String resourceId = assignment.getResourceId();
                if (!resourceId.startsWith("team-resource-")) {
                    retVal.add(resourceId);
                }
            }
        }
        return retVal;
    }


    /**
     * Resolves one person resource to a Jira user name, or returns null. The table wins when it
     * holds exactly one resource. Otherwise a single calculated resource is used only if the table
     * is empty or contains it. Two or more candidates on both sides lead to null without any
     * lookup.
     */
    public static String getExternalUserName(IWorkItem workItem, Set<String> assignedResources, PortfolioResourcePersistence resourcePersistence, JiraUserManagementExtension jiraUserManagementExtension) throws PersistenceException {
        LOGGER.info("Trying to get external user ID for %s.", workItem.getTitle());
        if (assignedResources != null && assignedResources.size() > 0) {
            LOGGER.info("Assigned resources (calculated): %s", assignedResources.toString());
        } else {
            LOGGER.info("No resources assigned (calculated).");
        }

        if (workItem.getResources() != null && workItem.getResources().size() > 0) {
            LOGGER.info("Assigned resources (table): %s", workItem.getResources());
        } else {
            LOGGER.info("No resources assigned (table).");
        }

        String resourceId = null;
        if (workItem.getResources() != null && workItem.getResources().size() == 1) {
            resourceId = workItem.getResources().iterator().next();
            LOGGER.info("Potential resource %s selected from table assignments.", resourceId);
        } else if (assignedResources != null && assignedResources.size() == 1) {
            resourceId = assignedResources.iterator().next();
            LOGGER.info("Check if assigned resource %s is part of table assignments %s.", resourceId, workItem.getResources());

            if (workItem.getResources() == null || workItem.getResources().size() <= 0 || workItem.getResources().contains(resourceId)) {
                LOGGER.info("Potential resource %s selected from calculated assignments.", resourceId);
            } else {
                LOGGER.info("Assigned calculated resource %s does not match table assignments.", resourceId);
                resourceId = null;
            }
        }

        if (resourceId != null) {
            // The lookup goes from resource to person, then to the person's external id, then to a
            // Jira user name. If the external id or the user name is absent, null is returned.
            Optional<String> externalPersonId = resourcePersistence.get(resourceId).getPerson().getExternalId();
            if (externalPersonId.isPresent()) {
                Optional<String> jiraUserName = jiraUserManagementExtension.getUserName(externalPersonId.get());
                if (jiraUserName.isPresent()) {
                    LOGGER.info("Found JIRA user %s (ID=%s).", jiraUserName.get(), externalPersonId.get());
                    return jiraUserName.get();
                }
                LOGGER.info("No JIRA username found for ID %s.", externalPersonId.get());
            } else {
                LOGGER.info("No matching JIRA user found.");
            }
        } else {
            LOGGER.info("No resource was found.");
        }
        return null;
    }

    /**
     * Returns null, not an empty set, when the solution is null or no assignment passes the
     * filter, so callers must check for null.
     */
    public static Set<RestSchedulingAssignment> getFilteredAssignments(@Nullable RestSchedulingSolution solution, IWorkItem workItem, Optional<IStage> stage) {
        if (solution != null) {
            Set<RestSchedulingAssignment> assignments = Sets.newHashSet(solution.getAssignments());
            Set<String> skillIds = new HashSet<String>();
            // With a stage of id 7 and skills s1 and s2, the allowed skill ids become
            // "stageSkill-7", s1 and s2. Without a stage the set stays empty and the skill check
            // is skipped.
            if (stage.isPresent()) {
                skillIds.add("stageSkill-" + stage.get().getId());
                for (ISkill skill : stage.get().getSkills()) {
                    skillIds.add(skill.getId());
                }
            }

            final Set<String> workItemIds = new HashSet<String>(getAllChildIds(workItem));

            // Sets.filter gives a live view over the copied assignments rather than a new set. Its
            // size is found by applying the predicate to each element.
            final Set<RestSchedulingAssignment> filteredAssignments = Sets.filter(assignments, new Predicate<RestSchedulingAssignment>() {
                public boolean apply(@Nullable RestSchedulingAssignment assignment) {
                    return assignment.isRelevantForWorkItem(workItemIds)
                            && (skillIds.size() <= 0 || skillIds.contains(assignment.getSkillId()));
                }
            });

            return (filteredAssignments.size() <= 0 ? null : filteredAssignments);
        } else {
            return null;
        }
    }

    /**
     * Recursively gathers the id of the item itself and of every descendant, so assignments made
     * to any subtask also count for the parent.
     */
    private static Set<String> getAllChildIds(IWorkItem workItem) {
        Set<String> ids = new HashSet<String>();
        if (workItem.getChildren().size() > 0) {
            for (IWorkItem child : workItem.getChildren()) {
                ids.addAll(getAllChildIds(child));
            }
        }
        ids.add(workItem.getId());
        return ids;
    }

    /**
     * True only when both the table and the calculated set are null or empty. A single resource on
     * either side makes it false.
     */
    public static boolean noResourceAssigned(IWorkItem workItem, Set<String> assignedResources) {
        boolean blackDataAssignmentsEmpty = (workItem.getResources() == null || resourcesAreEmpty(workItem.getResources()));
        boolean greenDataAssignmentsEmpty = assignedResources == null || resourcesAreEmpty(assignedResources);

        return (blackDataAssignmentsEmpty && greenDataAssignmentsEmpty);
    }

    private static boolean resourcesAreEmpty(Set<String> resources) {
        return (resources == null || resources.size() <= 0);
    }


}
