/*
 * Declares the Active Objects entity for a stream of a plan. Title, short name, color, order range
 * identifier, sort order and owning plan are columns. Methods marked @Ignore are served by
 * AOStreamImpl, which reads the stream's releases and separates its later release from the dated
 * ones.
 */
package com.alnono.roadmap.common.data.persistence.ao.entities.releases;

import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.plans.AOPlan;

import java.util.List;

import net.java.ao.Implementation;
import net.java.ao.schema.Ignore;

/**
 * A stored stream (swim lane of releases) of a plan.
 */
@Implementation(AOStreamImpl.class)
public interface AOStream extends AOIdentifiable, IStream {

    @Override
    @Ignore
    String getId();

    @Override
    String getTitle();

    @Override
    void setTitle(String title);

    @Override
    String getShortName();

    @Override
    void setShortName(String shortName);

    @Override
    String getColor();

    @Override
    void setColor(String color);

    @Override
    String getOrderRangeIdentifier();

    @Override
    void setOrderRangeIdentifier(String orderRangeIdentifier);

    /**
     * Set on creation to the number of streams already in the plan.
     */
    Long getSortOrder();

    void setSortOrder(Long sortOrder);

    /**
     * Serves as the plan of the stream and of its releases.
     */
    AOPlan getAOPlan();

    void setAOPlan(AOPlan plan);

    @Override
    @Ignore
    IPlan getPlan();

    @Override
    @Ignore
    void setPlan(IPlan plan);

    @Override
    @Ignore
    IRelease getLaterRelease();

    @Override
    @Ignore
    List<IRelease> getReleases();
}
