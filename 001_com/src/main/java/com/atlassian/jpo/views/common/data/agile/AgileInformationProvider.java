/*
 * Builds the agile information on demand. Each getData call asks the availability service whether
 * agile is present, and only then reads its version.
 */
package com.atlassian.jpo.views.common.data.agile;

import com.atlassian.jpo.agile.api.availability.AgileAvailabilityService;
import com.atlassian.jpo.views.common.data.common.GsonDataProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "com.atlassian.jpo.views.common.data.agile.AgileInformationProvider")
public class AgileInformationProvider implements GsonDataProvider<AgileInformation> {
    private final AgileAvailabilityService agileAvailabilityService;

    @Autowired
    public AgileInformationProvider(final AgileAvailabilityService agileAvailabilityService) {
        this.agileAvailabilityService = agileAvailabilityService;
    }

    @Override
    public AgileInformation getData() {

        // The version is asked for only when agile is reported available. Otherwise null is passed
        // on, so anything reading the result must treat a null version as agile being absent.
        final String agileVersion = agileAvailabilityService.isAgileAvailable() ? agileAvailabilityService.getVersion() : null;

        return new AgileInformation(agileVersion);
    }
}
