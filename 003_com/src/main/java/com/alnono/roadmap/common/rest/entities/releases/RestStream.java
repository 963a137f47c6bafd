/*
 * A stream of a plan as sent and received. The copy constructor copies the scalar fields and the
 * later-release link from an existing stream, takes its release list, and records each release's
 * id in releaseIds, since the release objects themselves are not sent. teams is only filled by
 * unmarshalling and is read through getTeams; the plan link is set through setPlan.
 */
package com.alnono.roadmap.common.rest.entities.releases;

import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.plans.IPlan;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.rest.entities.RestTitledEntity;

import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A stream (swim lane of releases) of a plan; when created, the teams working in it.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestStream extends RestTitledEntity implements IStream {

    @XmlElement
    private String shortName;

    @XmlElement
    private String color;

    @XmlElement
    private String orderRangeIdentifier;

    /**
     * Not set by either constructor, so it is null unless the received data carried it.
     */
    @XmlElement
    private Set<String> teams;

    /**
     * The only form in which releases are sent; it holds one id per release, in list order.
     */
    @XmlElement
    private List<String> releaseIds;

    @XmlTransient
    private IPlan plan;

    @XmlTransient
    private IRelease laterRelease;

    /**
     * Not sent or read; starts empty so that getReleases never returns null for a stream built by
     * the no-argument constructor.
     */
    @XmlTransient
    private List<IRelease> releases = Lists.newArrayList();

    public RestStream() {
    }

    /**
     * The plan link and teams are not taken over, and the release list is the source stream's own
     * list object, not a copy.
     */
    public RestStream(IStream stream) {
        this.id = stream.getId();
        this.version = stream.getVersion();
        this.title = stream.getTitle();
        this.shortName = stream.getShortName();
        this.color = stream.getColor();
        this.orderRangeIdentifier = stream.getOrderRangeIdentifier();
        this.laterRelease = stream.getLaterRelease();
        // A null release list becomes an empty one, so the loop below always runs on a list and
        // releaseIds ends up empty.
        this.releases = stream.getReleases() != null ? stream.getReleases() : Lists.<IRelease>newArrayList();
        this.releaseIds = Lists.newArrayList();
        for (IRelease release : releases) {
            releaseIds.add(release.getId());
        }
    }

    @Override
    public String getShortName() {
        return shortName;
    }

    @Override
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    @Override
    public String getColor() {
        return color;
    }

    @Override
    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String getOrderRangeIdentifier() {
        return orderRangeIdentifier;
    }

    @Override
    public void setOrderRangeIdentifier(String orderRangeIdentifier) {
        this.orderRangeIdentifier = orderRangeIdentifier;
    }

    @Override
    public IPlan getPlan() {
        return plan;
    }

    @Override
    public void setPlan(IPlan plan) {
        this.plan = plan;
    }

    @Override
    public IRelease getLaterRelease() {
        return laterRelease;
    }

    @Override
    public List<IRelease> getReleases() {
        return releases;
    }

    /**
     * The ids of the teams working in the stream; null when not given.
     */
    public Set<String> getTeams() {
        return teams;
    }
}
