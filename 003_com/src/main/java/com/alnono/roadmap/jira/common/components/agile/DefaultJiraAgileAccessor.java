/*
 * Decides whether the agile features may be used by combining three checks: agile is installed and
 * available, agile is licensed, and the current user holds the software role. The availability
 * service is held directly. The license and role services are fetched from their proxies on each
 * call, so no result is cached here. isUsable chains the checks in that order and stops at the
 * first one that fails.
 */
package com.alnono.roadmap.jira.common.components.agile;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.agile.api.AgileNotAvailableException;
import com.atlassian.jpo.agile.api.availability.AgileAvailabilityService;
import com.atlassian.jpo.agile.api.license.AgileLicenseServiceBridgeProxy;
import com.atlassian.jpo.jira.api.roles.UserRoleServiceBridge;
import com.atlassian.jpo.jira.api.roles.UserRoleServiceBridgeProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DefaultJiraAgileAccessor implements JiraAgileAccessor {

    private static final Log LOGGER = Log.with(DefaultJiraAgileAccessor.class);

    private final JiraAuthenticationContext authenticationContext;

    private final UserRoleServiceBridgeProxy userRoleServiceBridgeProxy;

    private final AgileAvailabilityService agileAvailabilityService;

    private final AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy;

    @Autowired
    public DefaultJiraAgileAccessor(JiraAuthenticationContext authenticationContext,
            UserRoleServiceBridgeProxy userRoleServiceBridgeProxy, AgileAvailabilityService agileAvailabilityService,
            AgileLicenseServiceBridgeProxy agileLicenseServiceBridgeProxy) {
        this.authenticationContext = authenticationContext;
        this.userRoleServiceBridgeProxy = userRoleServiceBridgeProxy;
        this.agileAvailabilityService = agileAvailabilityService;
        this.agileLicenseServiceBridgeProxy = agileLicenseServiceBridgeProxy;
    }

    @Override
    public Optional<String> getVersion() {
        // A null version from the availability service becomes Optional.absent() rather than a
        // null return.
        return Optional.fromNullable(agileAvailabilityService.getVersion());
    }

    @Override
    public boolean isAvailable() {
        return agileAvailabilityService.isAgileAvailable();
    }

    @Override
    public boolean isAvailableAndLicensed() {
        try {
            // The && short-circuits, so the license proxy is only resolved when agile reports
            // itself available. If the proxy still throws AgileNotAvailableException, control
            // falls through to the false below.
            return isAvailable() && agileLicenseServiceBridgeProxy.get().isLicensed();
        } catch (AgileNotAvailableException e) {
            // ignore because we checked already for availability
            LOGGER.debug("Agile not available (after successful availability check). Assuming it is not available.");
            // The stack trace is logged at debug level only, so this case stays quiet in normal
            // logs.
            LOGGER.exception(e, Log.LogLevel.DEBUG);
        }
        // Reached only when the exception was caught, because the try block otherwise returns
        // directly.
        return false;
    }

    @Override
    public boolean isRenaissanceEnabled() {
        // The bridge is resolved anew on every call rather than held in a field.
        final UserRoleServiceBridge userRoleServiceBridge = userRoleServiceBridgeProxy.get();
        return userRoleServiceBridge.isRenaissanceEnabled();
    }

    @Override
    public boolean isSoftwareUser() {
        final ApplicationUser user = authenticationContext.getUser();
        // With no logged-in user, the role service is not consulted and the answer is false.
        if (user == null) {
            return false;
        }
        final UserRoleServiceBridge userRoleServiceBridge = userRoleServiceBridgeProxy.get();
        return userRoleServiceBridge.hasSoftwareRole(user);
    }

    @Override
    public boolean isUsable() {
        // The user role lookup runs only after availability and licensing pass. For example, an
        // unlicensed instance returns false without touching the current user.
        return isAvailableAndLicensed() && isSoftwareUser();
    }
}
