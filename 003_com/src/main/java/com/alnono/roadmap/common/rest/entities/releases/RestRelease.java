/*
 * A release as sent and received. Its fixed start, fixed end and relative start dates are nullable
 * Longs, read back as Optionals that are absent when null. The stream link and the extension links
 * are transient, so they are not sent; extension links start as an empty list that
 * getExtensionLinks returns directly and removeExtensionLink edits in place. isLaterRelease has no
 * setter and the constructor leaves it null, so only unmarshalling can fill it.
 */
package com.alnono.roadmap.common.rest.entities.releases;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.data.entities.releases.IRelease;
import com.alnono.roadmap.common.data.entities.releases.IReleaseExtensionLink;
import com.alnono.roadmap.common.data.entities.releases.IStream;
import com.alnono.roadmap.common.rest.entities.RestTitledEntity;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A release of a stream as sent and received: its fixed or relative dates, the version it stands
 * for and its place in the stream.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestRelease extends RestTitledEntity implements IRelease {

    /**
     * Each of the three date fields may be null; the getters wrap them with Optional.fromNullable.
     */
    @XmlElement
    private Long fixedStartDate;

    @XmlElement
    private Long fixedEndDate;

    @XmlElement
    private Long deltaStartDate;

    @XmlElement
    private String primaryVersion;

    @XmlElement
    private Long sortOrder;

    /**
     * Left null by the public constructor; its getter returns the Boolean as is, null included.
     */
    @XmlElement
    private Boolean isLaterRelease;

    /**
     * Not sent or read; null until setStream is called.
     */
    @XmlTransient
    private IStream stream;

    /**
     * The initializer also runs for the private constructor, so the list is non-null after
     * unmarshalling as well.
     */
    @XmlTransient
    private List<IReleaseExtensionLink> extensionLinks = Lists.newArrayList();

    /**
     * Used by JAXB when unmarshalling.
     */
    private RestRelease() {
    }

    /**
     * id and title are fields inherited from RestTitledEntity and are set directly here; version
     * and isLaterRelease stay null.
     */
    public RestRelease(String id, String title, Long fixedStartDate, Long fixedEndDate, Long deltaStartDate,
                       String primaryVersion, Long sortOrder) {
        this.id = id;
        this.title = title;
        this.fixedStartDate = fixedStartDate;
        this.fixedEndDate = fixedEndDate;
        this.deltaStartDate = deltaStartDate;
        this.primaryVersion = primaryVersion;
        this.sortOrder = sortOrder;
    }

    @Override
    public Optional<Long> getFixedStartDate() {
        return Optional.fromNullable(fixedStartDate);
    }

    @Override
    public void setFixedStartDate(Long fixedStartDate) {
        this.fixedStartDate = fixedStartDate;
    }

    @Override
    public Optional<Long> getFixedEndDate() {
        return Optional.fromNullable(fixedEndDate);
    }

    @Override
    public void setFixedEndDate(Long fixedEndDate) {
        this.fixedEndDate = fixedEndDate;
    }

    @Override
    public Optional<Long> getDeltaStartDate() {
        return Optional.fromNullable(deltaStartDate);
    }

    @Override
    public void setDeltaStartDate(Long deltaStartDate) {
        this.deltaStartDate = deltaStartDate;
    }

    @Override
    public Boolean getIsLaterRelease() {
        return isLaterRelease;
    }

    @Override
    public String getPrimaryVersion() {
        return primaryVersion;
    }

    @Override
    public void setPrimaryVersion(String primaryVersion) {
        this.primaryVersion = primaryVersion;
    }

    @Override
    public Long getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortOrder(Long sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public IStream getStream() {
        return stream;
    }

    @Override
    public void setStream(IStream stream) {
        this.stream = stream;
    }

    @Override
    public List<IReleaseExtensionLink> getExtensionLinks() {
        // Returns the live list rather than a copy, so callers that add to it change this release.
        return extensionLinks;
    }

    @Override
    public void removeExtensionLink(IReleaseExtensionLink link) {
        // List.remove drops the first element equal to the link and does nothing when there is
        // none.
        extensionLinks.remove(link);
    }
}
