/*
 * Computed side of AOTeam. The plan relation is returned as the domain plan. Resources and sprints
 * are queried by the aoteam column on each call and copied into new mutable lists typed to the
 * domain interfaces.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.people;

import com.alnono.roadmap.common.data.entities.people.IResource;
import com.alnono.roadmap.common.data.entities.people.ISprint;
import com.alnono.roadmap.common.data.entities.people.ITeam;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiableImpl;
import com.alnono.roadmap.common.data.persistence.ao.common.AOQueries;
import com.google.common.collect.Lists;

import java.util.List;

public class AOTeamImpl extends AOIdentifiableImpl<ITeam> {

    private final AOTeam team;

    public AOTeamImpl(AOTeam team) {
        super(team);
        this.team = team;
    }

    public IPlan getPlan() {
        return team.getAOPlan();
    }

    public List<IResource> getResources() {
        // Resources come in the order AOQueries.findSorted gives; sprints below use the unsorted
        // findBy.
        return Lists.<IResource>newArrayList(AOQueries.findSorted(team.getEntityManager(), AOResource.class, "aoteam", team));
    }

    public List<ISprint> getSprints() {
        return Lists.<ISprint>newArrayList(AOQueries.findBy(team.getEntityManager(), AOSprint.class, "aoteam", team));
    }
}
