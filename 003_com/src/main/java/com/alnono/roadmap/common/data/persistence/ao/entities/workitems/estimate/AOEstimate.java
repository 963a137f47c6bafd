package com.alnono.roadmap.common.data.persistence.ao.entities.workitems.estimate;

import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.AOWorkItem;

/**
 * One estimate of a work item: target type "total", "stage" or "skill" (with the stage or skill
 * id as target id), either current, replanning or original.
 */
public interface AOEstimate extends AOIdentifiable {

    AOWorkItem getAOWorkItem();

    void setAOWorkItem(AOWorkItem workItem);

    Double getEstimate();

    void setEstimate(Double estimate);

    String getCurrency();

    void setCurrency(String currency);

    String getTargetType();

    void setTargetType(String targetType);

    Integer getTargetId();

    void setTargetId(Integer targetId);

    Boolean getReplanning();

    void setReplanning(Boolean replanning);

    Boolean getOriginal();

    void setOriginal(Boolean original);
}
