package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;

/**
 * The work item must not start before its prerequisite is done.
 */
public interface AODependency extends AOIdentifiable {

    AOWorkItem getAOWorkItem();

    void setAOWorkItem(AOWorkItem workItem);

    AOWorkItem getAOPrerequisite();

    void setAOPrerequisite(AOWorkItem prerequisite);
}
