/*
 * A picker entry sent to clients as type, name and title. All three are set once by the
 * constructor and only read afterwards.
 */
package com.alnono.roadmap.common.rest.entities.system;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One entry of a user or group picker: the user's name (or the group's) and the title shown.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class RestGroupAndUserListItem {

    /**
     * The only type value defined here; other type strings are stored as passed in.
     */
    public static final String TYPE_USER = "user";

    @XmlElement
    private String type;

    @XmlElement
    private String name;

    @XmlElement
    private String title;

    /**
     * Private constructor used by JAXB.
     */
    private RestGroupAndUserListItem() {
    }

    public RestGroupAndUserListItem(String type, String name, String title) {
        this.type = type;
        this.name = name;
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
