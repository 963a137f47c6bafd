package com.alnono.roadmap.common.handlers;

/**
 * The client edited another version of the entity than the stored one.
 */
public class VersionMismatchException extends Exception {

    private final Long exceptedVersion;
    private final Long actualVersion;

    public VersionMismatchException(Long exceptedVersion, Long actualVersion) {
        this.exceptedVersion = exceptedVersion;
        this.actualVersion = actualVersion;
    }

    public Long getExceptedVersion() {
        return exceptedVersion;
    }

    public Long getActualVersion() {
        return actualVersion;
    }
}
