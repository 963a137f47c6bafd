/*
 * Reports the agile integration as absent: every capability check returns false and no version is
 * known, yet the current user counts as a software user.
 */
package com.alnono.roadmap.testserver.extensions;

import com.google.common.base.Optional;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;

import org.springframework.stereotype.Component;

@Component
public class TestServerJiraAgileAccessor implements JiraAgileAccessor {

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isUsable() {
        return false;
    }

    @Override
    public boolean isRenaissanceEnabled() {
        return false;
    }

    @Override
    public boolean isSoftwareUser() {
        // The only check here that returns true, independent of the availability checks.
        return true;
    }

    @Override
    public boolean isAvailableAndLicensed() {
        return false;
    }

    @Override
    public Optional<String> getVersion() {
        // Absent rather than null, so callers test isPresent.
        return Optional.absent();
    }
}
