/*
 * Holds an import search sent by the client. It has no setters or constructors, so it is filled
 * only by JAXB, and every field is read through a getter.
 */
package com.alnono.roadmap.common.rest.services.system.entities;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A search for host issues to import into a plan, as sent by the client.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestImportRequest {

    @XmlElement
    private String planId;

    @XmlElement
    private String query;

    /**
     * Null when not sent; no default is applied here.
     */
    @XmlElement
    private Long maxResults;

    /**
     * Primitive, so it is false when the request omits it, while the Boolean flags below are null
     * in that case.
     */
    @XmlElement
    private boolean epicFetchEnabled;

    @XmlElement
    private String estimationMethod;

    @XmlElement
    private Boolean loadStoryPoints;

    @XmlElement
    private Boolean excludeLinked;

    public String getPlanId() {
        return planId;
    }

    public String getQuery() {
        return query;
    }

    public Long getMaxResults() {
        return maxResults;
    }

    public boolean isEpicFetchEnabled() {
        return epicFetchEnabled;
    }

    /**
     * "storypoints" or the time estimate.
     */
    public String getEstimationMethod() {
        return estimationMethod;
    }

    /**
     * Returns the Boolean as sent, so callers must handle null before unboxing it.
     */
    public Boolean isLoadStoryPoints() {
        return loadStoryPoints;
    }

    public Boolean isExcludeLinked() {
        return excludeLinked;
    }
}
