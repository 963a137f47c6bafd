/*
 * Answers every license query with LicenseData.createValid, without reading any stored license or
 * configuration.
 */
package com.alnono.roadmap.testserver.extensions;

import com.atlassian.jpo.jira.api.license.LicenseData;
import com.alnono.roadmap.common.extensions.licenses.LicenseExtension;

import org.springframework.stereotype.Component;

@Component
public class TestServerLicenseExtension implements LicenseExtension {
    @Override
    public LicenseData getLicenseData() {
        return LicenseData.createValid();
    }
}
