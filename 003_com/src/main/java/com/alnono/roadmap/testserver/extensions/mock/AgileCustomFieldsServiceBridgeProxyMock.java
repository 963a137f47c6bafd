/*
 * Agile custom field bridge proxy for the test server whose get returns null, so callers asking
 * this proxy never receive an agile custom field bridge.
 */
package com.alnono.roadmap.testserver.extensions.mock;

import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldServiceBridge;
import com.atlassian.jpo.agile.api.customfields.AgileCustomFieldsServiceBridgeProxy;

import org.springframework.stereotype.Component;

@Component
public class AgileCustomFieldsServiceBridgeProxyMock implements AgileCustomFieldsServiceBridgeProxy {
    @Override
    public AgileCustomFieldServiceBridge get() {
        return null;
    }
}
