/*
 * Active Objects entity for a stored person of a plan. Columns hold the title, details, external
 * person id and plan relation. The methods marked @Ignore get no column and are answered by
 * AOPersonImpl, named in @Implementation, which reads the related presence, absence and ability
 * rows on demand.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;
import com.google.common.base.Optional;

import java.util.List;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored person of a plan, optionally tied to a user of the host by its external id.
 */
@Implementation(AOPersonImpl.class)
public interface AOPerson extends AOIdentifiable, IPerson {

    /**
     * Ignored so that no column is made; the value comes from the implementation side.
     */
    @Override
    @Ignore
    String getId();

    @Override
    String getTitle();

    @Override
    void setTitle(String title);

    @Override
    String getDetails();

    @Override
    void setDetails(String details);

    /**
     * Raw column behind getExternalId(); null when the person has no external id.
     */
    String getExternalPersonId();

    void setExternalPersonId(String externalPersonId);

    AOPlan getAOPlan();

    void setAOPlan(AOPlan plan);

    @Override
    @Ignore
    IPlan getPlan();

    @Override
    @Ignore
    Optional<String> getExternalId();

    @Override
    @Ignore
    List<AOPresence> getPresenceIntervals();

    @Override
    @Ignore
    List<AOAbsence> getAbsenceIntervals();

    @Override
    @Ignore
    Optional<AOAbility> getAbilityForSkill(String skillId);

    @Override
    @Ignore
    Optional<AOAbility> getAbilityForStage(String stageId);
}
