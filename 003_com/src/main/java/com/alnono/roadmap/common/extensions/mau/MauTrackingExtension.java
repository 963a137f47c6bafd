package com.alnono.roadmap.common.extensions.mau;

/**
 * An extension to count the monthly active users of the application.
 */
public interface MauTrackingExtension {

    /**
     * Marks the current request as a use of the application.
     */
    void tagCurrentRequest();
}
