package com.alnono.roadmap.common.extensions.mode;

/**
 * An extension to tell whether the development mode may be used.
 */
public interface DevModeExtension {

    boolean isDevModeAllowed();
}
