package com.alnono.roadmap.common.rest.entities.common;

import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.persistence.ao.entities.workitems.workitem.VersionedId;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.WorkItemMoveResult;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * What a move changed: the new versions of the moved item and its old and new parents (null for
 * none), the theme it took from its new tree and the items that inherited it.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestWorkItemMoveData {

    @XmlElement
    private ModificationResult workItem;

    @XmlElement
    private ModificationResult newParent;

    @XmlElement
    private ModificationResult oldParent;

    @XmlElement
    private String themeId;

    @XmlElement
    private List<String> inheritedIds;

    private RestWorkItemMoveData() {
    }

    public static RestWorkItemMoveData createFrom(WorkItemMoveResult result) {
        RestWorkItemMoveData data = new RestWorkItemMoveData();
        data.workItem = toResult(result.getWorkItem());
        data.newParent = toResult(result.getNewParent());
        data.oldParent = toResult(result.getOldParent());
        if (result.getNewTreeAdaptionResult() != null) {
            data.themeId = result.getNewTreeAdaptionResult().getThemeId();
            data.inheritedIds = Lists.newArrayList(result.getNewTreeAdaptionResult().getInheritedIds());
        }
        return data;
    }

    private static ModificationResult toResult(VersionedId id) {
        return id == null ? null : new ModificationResult(id.getVersion(), id.getId());
    }
}
