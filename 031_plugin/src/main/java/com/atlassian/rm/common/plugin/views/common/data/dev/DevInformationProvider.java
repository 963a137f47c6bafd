/*
 * Builds the development information from the parameters of the current HTTP request, for
 * GsonDataProvider consumers.
 */
package com.atlassian.rm.common.plugin.views.common.data.dev;

import com.atlassian.jira.web.HttpServletVariables;
import com.atlassian.jpo.views.common.data.common.GsonDataProvider;

import javax.servlet.http.HttpServletRequest;

/**
 * The development flags of the current request: a flag is on when its parameter is present.
 */
public class DevInformationProvider implements GsonDataProvider<GsonDevInformation>
{
    /**
     * Gives access to whichever request is being served when getData is called.
     */
    private final HttpServletVariables servletVariables;

    public DevInformationProvider(final HttpServletVariables servletVariables)
    {
        this.servletVariables = servletVariables;
    }

    @Override
    public GsonDevInformation getData()
    {
        final HttpServletRequest httpRequest = servletVariables.getHttpRequest();
        // Only presence counts, so ?devmode with no value still turns the flag on; the third flag
        // is always false here.
        return new GsonDevInformation(httpRequest.getParameter("devmode") != null,
                httpRequest.getParameter("readonly") != null, false);
    }
}
