// Stand-in for the host's web action base class: the host runs execute() and renders the view it names.
package com.atlassian.jira.web.action;

public class JiraWebActionSupport
{
    public static final String SUCCESS = "success";

    public String execute() throws Exception
    {
        return SUCCESS;
    }

    /** The HTTP request being served, as the host's request filter recorded it. */
    public javax.servlet.http.HttpServletRequest getHttpRequest()
    {
        return new com.atlassian.jira.web.HttpServletVariables().getHttpRequest();
    }

    /** Formats dates in the host's day/month/year format setting. */
    public com.atlassian.jira.datetime.DateTimeFormatter getDmyDateFormatter()
    {
        return new com.atlassian.jira.datetime.DateTimeFormatter(
                new com.atlassian.jira.config.properties.ApplicationProperties().getString("jira.lf.date.dmy"));
    }
}
