/*
 * Applies a set of sync tasks to one Jira issue as the current user. The issue is fetched, every
 * task writes into one shared IssueInputParameters, and the update is validated and saved only
 * when some task reports a change. Each failure is logged at info level with its error messages
 * and ends the call without throwing.
 */
package com.alnono.roadmap.jira.common.components.extension.issues.sync.jpo2jira;

import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridge;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.jira.common.components.issues.sync.SyncTask;
import com.alnono.roadmap.jira.common.components.utils.JiraUserUtil;

import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class JiraIssueUpdater {

    private static final Log LOGGER = Log.with(JiraIssueUpdater.class);

    private final JiraAuthenticationContext authenticationContext;

    private final IssueService issueService;

    private final IssueServiceBridgeProxy issueServiceBridgeProxy;

    @Autowired
    public JiraIssueUpdater(JiraAuthenticationContext authenticationContext, IssueService issueService, IssueServiceBridgeProxy issueServiceBridgeProxy) {
        this.authenticationContext = authenticationContext;
        this.issueService = issueService;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
    }

    /**
     * portfolioID appears only in the log line; jiraKey selects the issue.
     */
    public void updateIssue(Set<SyncTask> syncTasks, String portfolioID, String jiraKey) {
        ApplicationUser user = JiraUserUtil.getCurrentApplicationUser(authenticationContext);
        IssueServiceBridge issueServiceBridge = issueServiceBridgeProxy.get();

        // Retrieve issue
        IssueService.IssueResult issueResult = issueServiceBridge.getIssue(user, jiraKey);
        // A failed lookup skips this issue and logs its errors; nothing is thrown back to the
        // caller.
        if (!issueResult.isValid()) {
            LOGGER.info("Unable to sync to issue %s; it could not be retrieved.", jiraKey);
            logErrorCollection(issueResult.getErrorCollection());
            return;
        }

        // Execute all sync tasks on the issue input parameters
        MutableIssue issue = issueResult.getIssue();
        IssueInputParameters issueInputParameters = issueService.newIssueInputParameters();
        // Screen checks are skipped and fields without a parameter keep their current values, so
        // only the fields set by the tasks change.
        issueInputParameters.setSkipScreenCheck(true);
        issueInputParameters.setRetainExistingValuesWhenParameterNotProvided(true, true);

        boolean modified = false;

        for (SyncTask syncTask : syncTasks) {
            // The non-short-circuit |= runs every task even after one has already reported a
            // change.
            modified |= syncTask.apply(issue, issueInputParameters);
        }

        // If no task changed anything, neither validation nor update runs and nothing is logged.
        if (modified) {
            // Validate input parameters
            LOGGER.info("Syncing Portfolio item '%s' to JIRA issue '%s'...", portfolioID, jiraKey);
            // update takes this validation result, so validation always comes before the save.
            IssueService.UpdateValidationResult validationResult = issueServiceBridge.validateUpdate(user, issue.getId(), issueInputParameters);
            if (!validationResult.isValid()) {
                LOGGER.info("Syncing Portfolio item to JIRA issue failed on validation.");
                logErrorCollection(validationResult.getErrorCollection());
                return;
            }

            // Perform validated update
            IssueService.IssueResult updateResult = issueServiceBridge.update(user, validationResult);
            if (!updateResult.isValid()) {
                LOGGER.info("Syncing Portfolio item to JIRA issue failed on update.");
                logErrorCollection(updateResult.getErrorCollection());
                return;
            }

            LOGGER.info("Syncing Portfolio item to JIRA issue successful.");
        }
    }

    /**
     * A null collection, a null message list or an empty list prints nothing; otherwise a
     * "Details:" line is followed by one line per message.
     */
    private static void logErrorCollection(ErrorCollection errorCollection) {
        if (errorCollection == null || errorCollection.getErrorMessages() == null || errorCollection.getErrorMessages().size() <= 0) {
            return;
        }

        LOGGER.info("Details:");
        for (String error : errorCollection.getErrorMessages()) {
            LOGGER.info(error);
        }
    }
}
