package com.atlassian.jpo.env.test.utils;

import com.atlassian.jpo.env.test.utils.tools.FilterUtils;
import com.atlassian.jpo.env.test.utils.tools.IssueUtils;
import com.atlassian.jpo.env.test.utils.tools.LoginManager;
import com.atlassian.jpo.env.test.utils.tools.ProjectRoleUtils;
import com.atlassian.jpo.env.test.utils.tools.ProjectUtils;
import com.atlassian.jpo.env.test.utils.tools.UserUtils;
import com.atlassian.jpo.env.test.utils.tools.VersionUtils;

/**
 * Composite class holding references to the major test utility classes, which are regularly used together in tests.
 */
public class WiredTestUtils
{
    /**
     * Fields are final and set once; the constructor checks no argument for null, so a missing
     * tool only shows when its getter's result is used.
     */
    private final UserUtils userUtils;
    private final IssueUtils issueUtils;
    private final LoginManager loginManager;
    private final ProjectRoleUtils projectRoleUtils;
    private final ProjectUtils projectUtils;
    private final VersionUtils versionUtils;
    private final FilterUtils filterUtils;

    /**
     * Package-private, so tests reach this bundle through getWiredTestUtils on the wired rules
     * rather than building one.
     */
    WiredTestUtils(UserUtils userUtils, IssueUtils issueUtils, LoginManager loginManager,
            ProjectRoleUtils projectRoleUtils, ProjectUtils projectUtils, VersionUtils versionUtils,
            FilterUtils filterUtils)
    {
        this.userUtils = userUtils;
        this.issueUtils = issueUtils;
        this.loginManager = loginManager;
        this.projectRoleUtils = projectRoleUtils;
        this.projectUtils = projectUtils;
        this.versionUtils = versionUtils;
        this.filterUtils = filterUtils;
    }

    /**
     * Provides utility methods for working with users.
     */
    public UserUtils getUserUtils()
    {
        // Every getter returns the shared reference held here; no copy is made.
        return userUtils;
    }

    /**
     * Provides utility methods to manipulate or create test issue data
     */
    public IssueUtils getIssueUtils()
    {
        return issueUtils;
    }

    /**
     * Provides the login manager for logging in as test users.
     */
    public LoginManager getLoginManager()
    {
        return loginManager;
    }

    /**
     * Get a utils class for assigning/getting project roles.
     */
    public ProjectRoleUtils getProjectRoleUtils()
    {
        return projectRoleUtils;
    }

    /**
     * Provides access to utility methods for modifying or creating projects.
     */
    public ProjectUtils getProjectUtils()
    {
        return projectUtils;
    }

    /**
     * Provides access to utility methods for modifying or creating project versions.
     */
    public VersionUtils getVersionUtils()
    {
        return versionUtils;
    }

    /**
     * Filter utilities for test filters.
     */
    public FilterUtils getFilterUtils()
    {
        return filterUtils;
    }
}
