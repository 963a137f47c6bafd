/*
 * Holds the Java version, operating system, and database name and version for an error report. The
 * values are fixed by the constructor and read out only by JAXB, since there are no getters.
 */
package com.alnono.roadmap.common.rest.exceptions;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The server an error happened on, as sent with the error when server details are enabled.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class RestServerInfo {

    @XmlElement
    private String javaVersion;

    @XmlElement
    private String operatingSystem;

    @XmlElement
    private String database;

    @XmlElement
    private String databaseVersion;

    public RestServerInfo(String javaVersion, String operatingSystem, String database, String databaseVersion) {
        this.javaVersion = javaVersion;
        this.operatingSystem = operatingSystem;
        // database and databaseVersion are null when PluginServerInfoProvider could not read the
        // database metadata.
        this.database = database;
        this.databaseVersion = databaseVersion;
    }

    /**
     * Private constructor used by JAXB.
     */
    private RestServerInfo() {
    }
}
