/*
 * A JAXB bean that is filled through its fields from the request body and has no setters. An
 * absent boolean element stays false, and absent release ids stay null, which validation in
 * ValidatedReleaseSyncRequestImpl turns into an absent result.
 */
package com.alnono.roadmap.common.handlers.sync.releases;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A release sync request as the client sends it.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ReleaseSyncRequest implements ReleaseSyncConfiguration {

    /**
     * May be null or empty as received. Nothing here checks the ids.
     */
    @XmlElement
    private List<String> releaseIds;

    @XmlElement
    private boolean syncName;

    @XmlElement
    private boolean syncStartDate;

    @XmlElement
    private boolean syncReleaseDate;

    @Override
    public List<String> getReleaseIds() {
        return releaseIds;
    }

    @Override
    public boolean isSyncName() {
        return syncName;
    }

    @Override
    public boolean isSyncStartDate() {
        return syncStartDate;
    }

    @Override
    public boolean isSyncReleaseDate() {
        return syncReleaseDate;
    }
}
