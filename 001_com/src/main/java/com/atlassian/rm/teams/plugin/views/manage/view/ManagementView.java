/*
 * A JIRA web action built with a ManagementViewComponent whose execute() does no other work than
 * return SUCCESS.
 */
package com.atlassian.rm.teams.plugin.views.manage.view;

import com.atlassian.jira.web.action.JiraWebActionSupport;

/**
 * The web action for the team management endpoint.
 */
public class ManagementView extends JiraWebActionSupport {

    private final ManagementViewComponent managementViewComponent;

    public ManagementView(ManagementViewComponent managementViewComponent) {
        this.managementViewComponent = managementViewComponent;
    }

    @Override
    public String execute() throws Exception {
        // No input is checked, so every request ends with the SUCCESS result.
        return SUCCESS;
    }
}
