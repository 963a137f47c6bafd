/*
 * Holds one fixed list of the ActiveObjects entity classes and hands it out either as that list or
 * as a new array. The class has only static members and cannot be instantiated, so every caller
 * sees the same 23 types in the same order.
 */
package com.alnono.roadmap.common.data.persistence.ao;

import com.alnono.roadmap.common.data.persistence.ao.entities.common.AOExtensionLink;
import com.alnono.roadmap.common.data.persistence.ao.entities.config.AOConfiguration;
import com.alnono.roadmap.common.data.persistence.ao.entities.doorstop.AODoorStop;
import com.alnono.roadmap.common.data.persistence.ao.entities.ntom.AOStreamToTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOAbility;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOAbsence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOAvailability;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOPerson;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOPresence;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOResource;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOSprint;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.permissions.AOPermission;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlanConfiguration;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AORelease;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStream;
import com.alnono.roadmap.common.data.persistence.ao.entities.skills.AOSkill;
import com.alnono.roadmap.common.data.persistence.ao.entities.skills.AOStage;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate.AOEstimate;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AODependency;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOResourceAssignment;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.google.common.collect.ImmutableList;

import java.util.List;

import net.java.ao.RawEntity;

/**
 * All stored entity types, the tables a database migration creates.
 */
public final class AOEntities {

    /**
     * ImmutableList rejects changes and null elements, so the shared list cannot be altered
     * through any caller. The list order is the order callers receive. The suppression covers the
     * generic varargs array that of() builds for this many elements.
     */
    @SuppressWarnings("unchecked")
    private static final List<Class<? extends RawEntity<?>>> ENTITY_TYPES = ImmutableList.<Class<? extends RawEntity<?>>>of(
            AODoorStop.class, AOPlanConfiguration.class, AOPlan.class, AOStage.class, AOSkill.class, AOTeam.class,
            AOPerson.class, AOResource.class, AOSprint.class, AOAbility.class, AOPresence.class, AOAbsence.class,
            AOAvailability.class, AOStream.class, AOStreamToTeam.class, AORelease.class, AOWorkItem.class,
            AODependency.class, AOResourceAssignment.class, AOEstimate.class, AOExtensionLink.class,
            AOConfiguration.class, AOPermission.class);

    /**
     * The private constructor leaves only the static methods usable.
     */
    private AOEntities() {
    }

    /**
     * Returns the shared list itself rather than a copy; because it is immutable, callers cannot
     * modify it.
     */
    public static List<Class<? extends RawEntity<?>>> getEntityTypes() {
        return ENTITY_TYPES;
    }

    /**
     * toArray fills a raw Class array sized to the list, so each call returns a new array of 23
     * entries that the caller may change without touching the list. The unchecked cast from the
     * raw array to the generic array type is what the suppression covers.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends RawEntity<?>>[] getEntityTypesAsArray() {
        return ENTITY_TYPES.toArray(new Class[ENTITY_TYPES.size()]);
    }
}
