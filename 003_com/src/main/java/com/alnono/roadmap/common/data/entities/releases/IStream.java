/*
 * A stream of a plan with title, short name, color and order range identifier, holding dated
 * releases plus a separate later release. GeneratorUtils.getReleases lists a stream's releases
 * before its later release and skips a null one.
 */
package com.alnono.roadmap.common.data.entities.releases;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;
import com.alnono.roadmap.common.data.entities.common.ITitled;
import com.alnono.roadmap.common.data.entities.plans.IPlan;

import java.util.List;

public interface IStream extends IIdentifiable, ITitled {

    String getTitle();

    void setTitle(String title);

    String getShortName();

    void setShortName(String shortName);

    void setColor(String color);

    void setOrderRangeIdentifier(String orderRangeIdentifier);

    void setPlan(IPlan plan);

    IPlan getPlan();

    String getColor();

    String getOrderRangeIdentifier();

    IRelease getLaterRelease();

    List<IRelease> getReleases();
}
