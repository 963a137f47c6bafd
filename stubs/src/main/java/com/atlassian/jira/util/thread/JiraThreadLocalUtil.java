// Stand-in for the host set-up and clean-up around work on a non-request thread.
package com.atlassian.jira.util.thread;

import com.atlassian.jira.InMemoryHost;

import org.apache.log4j.Logger;

public class JiraThreadLocalUtil
{
    public void preCall()
    {
        InMemoryHost.get().loggedInUser = null;
    }

    /** Clears what the work left on the thread. */
    public void postCall(final Logger log)
    {
        InMemoryHost.get().loggedInUser = null;
    }
}
