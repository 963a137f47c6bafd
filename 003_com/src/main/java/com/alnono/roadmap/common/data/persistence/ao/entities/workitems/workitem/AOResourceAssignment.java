package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem;

import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.people.AOResource;

/**
 * A resource assigned to a work item, as planned or as a replanning suggestion.
 */
public interface AOResourceAssignment extends AOIdentifiable {

    AOWorkItem getAOWorkItem();

    void setAOWorkItem(AOWorkItem workItem);

    AOResource getAOResource();

    void setAOResource(AOResource resource);

    Boolean getReplanning();

    void setReplanning(Boolean replanning);
}
