/*
 * A person of a plan with editable title and details and an optional external id. It adds the
 * stored entity's version to the scheduling view.
 */
package com.alnono.roadmap.common.data.entities.people;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.entities.plans.IPlan;

public interface IPerson extends IIdentifiable, SchedulingPerson {

    String getTitle();

    void setTitle(String title);

    String getDetails();

    void setDetails(String details);

    IPlan getPlan();

    Optional<String> getExternalId();
}
