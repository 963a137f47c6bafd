// Stand-in for the host's access to the HTTP request being served (the host's request filter records it).
package com.atlassian.jira.web;

import javax.servlet.http.HttpServletRequest;

public class HttpServletVariables
{
    private static final ThreadLocal<HttpServletRequest> REQUEST = new ThreadLocal<HttpServletRequest>();

    public HttpServletRequest getHttpRequest()
    {
        return REQUEST.get();
    }

    public static void setHttpRequest(final HttpServletRequest request)
    {
        REQUEST.set(request);
    }
}
