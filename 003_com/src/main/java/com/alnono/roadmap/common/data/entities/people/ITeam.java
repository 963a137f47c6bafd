/*
 * A team of a plan with an editable title. getResources narrows the scheduling view's list to
 * stored IResource entities.
 */
package com.alnono.roadmap.common.data.entities.people;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.entities.common.ITitled;
import com.alnono.roadmap.common.data.entities.plans.IPlan;

import java.util.List;

public interface ITeam extends IIdentifiable, ITitled, SchedulingTeam {

    String getTitle();

    void setTitle(String title);

    IPlan getPlan();

    @Override
    List<IResource> getResources();
}
