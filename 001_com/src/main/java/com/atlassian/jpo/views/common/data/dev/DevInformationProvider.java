/*
 * Reads development flags from the HTTP request being served. Each getData call fetches the
 * request afresh from the injected servlet variables, so the flags always reflect the current
 * request rather than an earlier one.
 */
package com.atlassian.jpo.views.common.data.dev;

import com.atlassian.jira.web.HttpServletVariables;
import com.atlassian.jpo.views.common.data.common.GsonDataProvider;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component(value = "com.atlassian.jpo.views.common.data.dev.DevInformationProvider")
public class DevInformationProvider implements GsonDataProvider<DevInformation> {
    private static final String DEVMODE = "devmode";
    private static final String READONLY_MODE = "readonly";
    private final HttpServletVariables servletVariables;

    @Autowired
    public DevInformationProvider(final HttpServletVariables servletVariables) {
        this.servletVariables = servletVariables;
    }

    @Override
    public DevInformation getData() {
        final HttpServletRequest httpRequest = servletVariables.getHttpRequest();

        // Only the presence of a parameter counts, so devmode, devmode= and devmode=false all give
        // true. A flag is false only when getParameter returns null because the parameter is
        // absent.
        final boolean devMode = httpRequest.getParameter(DEVMODE) != null;
        final boolean readOnlyMode = httpRequest.getParameter(READONLY_MODE) != null;
        // Fixed at false here, so this provider never reports runningInDevServer as true.
        final boolean runningInDevServer = false;

        return new DevInformation(devMode, readOnlyMode, runningInDevServer);
    }
}
