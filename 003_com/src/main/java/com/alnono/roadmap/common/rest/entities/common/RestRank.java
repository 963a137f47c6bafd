package com.alnono.roadmap.common.rest.entities.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Where an entity goes among its siblings: directly before or directly after another one.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestRank {

    @XmlElement
    private String before;

    @XmlElement
    private String after;

    public RestRank() {
    }

    public RestRank(String before, String after) {
        this.before = before;
        this.after = after;
    }

    /**
     * The id of the sibling the entity goes before; null when ranked by after.
     */
    public String getBefore() {
        return before;
    }

    /**
     * The id of the sibling the entity goes after; null when ranked by before.
     */
    public String getAfter() {
        return after;
    }
}
