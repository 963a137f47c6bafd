/*
 * An empty Spring component with an explicit bean name, which ManagementView takes in its
 * constructor.
 */
package com.atlassian.teams.views.manage.view;

import org.springframework.stereotype.Component;

@Component("com.atlassian.teams.views.ManagementViewComponent")
public class ManagementViewComponent {
}
