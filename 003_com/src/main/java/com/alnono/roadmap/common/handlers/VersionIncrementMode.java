package com.alnono.roadmap.common.handlers;

/**
 * Whether the request raises a version once the handler returns.
 */
public enum VersionIncrementMode {
    /** The context raises the version. */
    On,
    /** The version stays. */
    Off,
    /** The context leaves the version alone; the change itself raises it as it is stored. */
    Implicit;

    boolean incrementsByContext() {
        return this == On;
    }
}
