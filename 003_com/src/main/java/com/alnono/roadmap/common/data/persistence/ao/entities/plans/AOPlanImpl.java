/*
 * Serves the @Ignore methods of the plan entity by querying rows whose aoplan column points at
 * this plan. Each call runs a fresh query through the plan's entity manager and nothing is cached,
 * so two calls may see different rows if others were written in between. Settings come from the
 * linked configuration row, or from the defaults when there is none. Person lookups by id are
 * checked against the plan, so a person of another plan is not returned.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.plans;

import com.alnono.roadmap.common.data.entities.people.IPerson;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.plans.FullContentSchedulingPlan;
import com.alnono.roadmap.common.data.entities.plans.IPlanConfiguration;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.entities.skills.IStage;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOPerson;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOTeam;
import com.alnono.roadmap.common.data.persistence.ao.entities.releases.AOStream;
import com.alnono.roadmap.common.data.persistence.ao.entities.skills.AOStage;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;
import com.alnono.roadmap.common.rest.entities.plans.RestPlanConfiguration;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

/**
 * Reads a plan's content from the rows that refer to it.
 */
public class AOPlanImpl extends AOIdentifiableImpl<FullContentSchedulingPlan> {

    /**
     * The entity proxy this implementation works for; Active Objects hands it to the constructor.
     */
    private final AOPlan plan;

    public AOPlanImpl(AOPlan plan) {
        super(plan);
        this.plan = plan;
    }

    /**
     * Unset settings read as their defaults; a plan without stored settings has only defaults.
     */
    public IPlanConfiguration getPlanConfiguration() {
        AOPlanConfiguration configuration = plan.getAOPlanConfiguration();
        return configuration == null ? RestPlanConfiguration.getDefaultConfiguration()
                : new RestPlanConfiguration(configuration);
    }

    public List<IStage> getStages() {
        // Copied into a new list so the sorted rows can be returned typed as the interface.
        return Lists.<IStage>newArrayList(AOQueries.findSorted(plan.getEntityManager(), AOStage.class, "aoplan", plan));
    }

    public List<IStream> getStreams() {
        return Lists.<IStream>newArrayList(AOQueries.findSorted(plan.getEntityManager(), AOStream.class, "aoplan", plan));
    }

    public List<ITeam> getTeams() {
        return Lists.<ITeam>newArrayList(AOQueries.findSorted(plan.getEntityManager(), AOTeam.class, "aoplan", plan));
    }

    public List<AOWorkItem> getWorkItems() {
        return AOQueries.findSorted(plan.getEntityManager(), AOWorkItem.class, "aoplan", plan);
    }

    public List<AOWorkItem> getEstimationEnrichedWorkItems() {
        // Stored work items already serve as the estimation-enriched form, so both methods run the
        // same query.
        return getWorkItems();
    }

    /**
     * Only persons of this plan are found.
     */
    public Optional<? extends IPerson> getPerson(String id) {
        Optional<AOPerson> person = AOQueries.get(plan.getEntityManager(), AOPerson.class, id);
        // Example: person 7 stored for plan 3 is found through plan 3 but reads as absent through
        // plan 5. A person whose plan link is null also reads as absent.
        if (person.isPresent() && person.get().getAOPlan() != null
                && plan.getIntegerId().equals(person.get().getAOPlan().getIntegerId())) {
            return person;
        }
        return Optional.absent();
    }

    public Collection<? extends IPerson> getPersons() {
        return AOQueries.findBy(plan.getEntityManager(), AOPerson.class, "aoplan", plan);
    }
}
