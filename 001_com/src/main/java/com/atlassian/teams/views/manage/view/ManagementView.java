/*
 * A web action whose execute always returns the "success" result without doing any work, so every
 * request resolves to the view bound to that result.
 */
package com.atlassian.teams.views.manage.view;

import com.atlassian.jira.web.action.JiraWebActionSupport;

/**
 * Represents the main view in the manage configuration
 */
public class ManagementView extends JiraWebActionSupport {

    private final ManagementViewComponent managementViewComponent;

    public ManagementView(ManagementViewComponent managementViewComponent) {
        this.managementViewComponent = managementViewComponent;
    }

    @Override
    public String execute() throws Exception {
        return "success";
    }

}
