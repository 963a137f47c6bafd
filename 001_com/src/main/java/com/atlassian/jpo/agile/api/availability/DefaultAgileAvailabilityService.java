/*
 * Answers whether the Agile plugin with key com.pyxis.greenhopper.jira is installed, enabled and
 * available, and which version it has, by forwarding each question to one
 * PluginAvailabilityChecker built in the constructor with Agile.MINIMUM_VERSION as its minimum.
 */
package com.atlassian.jpo.agile.api.availability;

import com.atlassian.jpo.agile.api.Agile;
import com.atlassian.jpo.apis.plugins.PluginAvailabilityChecker;
import com.atlassian.plugin.PluginAccessor;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.agile.api.availability.DefaultAgileAvailabilityService")
@ExportAsService
public class DefaultAgileAvailabilityService implements AgileAvailabilityService {
    /**
     * Holds no cached answers of its own, so every call asks the checker again.
     */
    private final PluginAvailabilityChecker availabilityChecker;

    @Autowired
    public DefaultAgileAvailabilityService(PluginAccessor pluginAccessor) {
        // Built once per bean; the same plugin accessor backs all four queries.
        availabilityChecker = new PluginAvailabilityChecker("com.pyxis.greenhopper.jira", Optional.of(Agile.MINIMUM_VERSION), pluginAccessor);
    }

    @Override
    public String getVersion() {
        return availabilityChecker.getVersion();
    }

    @Override
    public boolean isAgileInstalled() {
        return availabilityChecker.isInstalled();
    }

    @Override
    public boolean isAgileEnabled() {
        return availabilityChecker.isEnabled();
    }

    @Override
    public boolean isAgileAvailable() {
        return availabilityChecker.isAvailable();
    }
}
