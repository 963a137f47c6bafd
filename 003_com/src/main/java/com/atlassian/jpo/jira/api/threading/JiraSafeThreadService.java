/*
 * Runs a task on a caller-supplied executor as the user who was logged in on the submitting
 * thread. execute captures the current user first. The submitted wrapper then sets up Jira's
 * thread locals with preCall, installs that user, runs the task, and calls postCall to clean up in
 * the finally block, even when the task throws.
 */
package com.atlassian.jpo.jira.api.threading;

import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.thread.JiraThreadLocalUtil;

import java.util.concurrent.ExecutorService;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.threading.JiraSafeThreadService")
public class JiraSafeThreadService {

    private final static Logger LOGGER = LogManager.getLogger(JiraSafeThreadService.class);

    private final JiraAuthenticationContext authenticationContext;
    private final JiraThreadLocalUtil threadLocalUtil;

    @Autowired
    JiraSafeThreadService(final JiraAuthenticationContext authenticationContext, final JiraThreadLocalUtil threadLocalUtil) {
        this.authenticationContext = authenticationContext;
        this.threadLocalUtil = threadLocalUtil;
    }

    /**
     * Wrap and execute the runnable on the executor as the calling thread's user,
     * with Jira thread locals set up and cleaned up around it.
     */
    public void execute(final ExecutorService executorService, final Runnable runnable) {
        // The user is captured here on the calling thread so the worker can act as the same user.
        final ApplicationUser executingUser = authenticationContext.getUser();

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                threadLocalUtil.preCall();
                try {
                    authenticationContext.setLoggedInUser(executingUser);
                    runnable.run();
                } catch (final RuntimeException e) {
                    // The error is logged here because submit keeps a thrown exception inside the
                    // returned Future, and this method discards that Future, so the failure would
                    // otherwise go unseen.
                    LOGGER.error("Task failed on executor thread", e);
                    throw e;
                } finally {
                    threadLocalUtil.postCall(LOGGER);
                }
            }
        });
    }
}
