/*
 * Tracking extension for the test server whose request tagging does nothing, so no request is ever
 * tagged.
 */
package com.alnono.roadmap.testserver.extensions.mau;

import com.alnono.roadmap.common.extensions.mau.MauTrackingExtension;

import org.springframework.stereotype.Component;

@Component
public class TestServerMauTrackingExtension implements MauTrackingExtension {
    @Override
    public void tagCurrentRequest() {

    }
}
