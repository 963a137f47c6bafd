/*
 * An empty Spring component, named by its full class name, that ManagementView takes in its
 * constructor.
 */
package com.atlassian.rm.teams.plugin.views.manage.view;

import org.springframework.stereotype.Component;

@Component("com.atlassian.rm.teams.plugin.views.manage.view.ManagementViewComponent")
public class ManagementViewComponent {
    
}
