/*
 * Builds the Jira service objects the test server runs against. The constructor creates Mockito
 * mocks and two real service bridges, then calls resetMocks to give them canned answers.
 * resetMocks clears recorded stubbing and calls on the listed mocks and re-applies every canned
 * answer through the setUp methods, so it can be called again to return shared mocks to a known
 * state after callers have changed them. The canned data centres on one current user with key
 * mock-user, one issue with id 42, one worklog entry and a valid license. Other beans reach the
 * mocks through the getters, so they share the same instances and the same stubbing.
 */
package com.alnono.roadmap.testserver.extensions.mock;

import com.atlassian.crowd.embedded.api.Group;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.bc.issue.IssueService;
import com.atlassian.jira.config.FeatureManager;
import com.atlassian.jira.config.LocaleManager;
import com.atlassian.jira.config.properties.ApplicationProperties;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueInputParameters;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.status.Status;
import com.atlassian.jira.issue.status.category.StatusCategory;
import com.atlassian.jira.issue.worklog.Worklog;
import com.atlassian.jira.issue.worklog.WorklogManager;
import com.atlassian.jira.security.GlobalPermissionManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.security.groups.GroupManager;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.UserPropertyManager;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jira.util.ErrorCollection;
import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridge;
import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridge70;
import com.atlassian.jpo.jira.api.event.mau.MauEventServiceBridgeProxy;
import com.atlassian.jpo.jira.api.group.GroupManagerBridge;
import com.atlassian.jpo.jira.api.group.GroupManagerBridgeProxy;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridge;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.license.LicenseData;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridge;
import com.atlassian.jpo.jira.api.license.LicenseServiceBridgeProxy;
import com.atlassian.jpo.jira.api.user.UserSearchServiceBridge;
import com.atlassian.jpo.jira.api.user.UserSearchServiceBridge63;
import com.atlassian.jpo.jira.api.user.UserSearchServiceBridgeProxy;
import com.atlassian.upm.api.license.PluginLicenseManager;
import com.atlassian.upm.api.license.entity.LicenseError;
import com.atlassian.upm.api.license.entity.PluginLicense;
import com.atlassian.upm.api.util.Option;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.data.persistence.common.entitypersistence.PortfolioPermissionPersistence;
import com.alnono.roadmap.jira.common.components.agile.JiraAgileAccessor;
import com.alnono.roadmap.jira.common.components.utils.customfields.CustomFields;

import java.util.Date;
import java.util.List;

import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyLong;
import static org.mockito.Matchers.anyString;

@Component
public class TestServerJiraMockComponent {

    private final JiraAuthenticationContext authenticationContext;
    private final PluginLicenseManager licenseManager;
    private final IssueService issueService;
    private final IssueServiceBridge issueServiceBridge;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final GlobalPermissionManager globalPermissionManager;
    private final GroupManager groupManager;
    private final GroupManagerBridgeProxy groupManagerBridgeProxy;
    private final GroupManagerBridge groupManagerBridge;
    /**
     * The current user. It is returned by the authentication context and by userManager for two
     * keys, and its name is the argument the group-names stub is registered for.
     */
    private final ApplicationUser applicationUser;
    private final UserPropertyManager userPropertyManager;
    private final ApplicationProperties applicationProperties;
    private final EventPublisher eventPublisher;
    private final MauEventServiceBridgeProxy mauEventServiceBridgeProxy;
    /**
     * Real bridge rather than a mock, returned by mauEventServiceBridgeProxy; resetMocks does not
     * touch it.
     */
    private final MauEventServiceBridge mauEventServiceBridge;
    private final FeatureManager featureManager;
    private final LocaleManager localeManager;
    private final JiraAgileAccessor agileAccessor;
    private final PortfolioPermissionPersistence permissionPersistence;

    private final UserManager userManager;
    private final UserSearchServiceBridgeProxy userSearchServiceBridgeProxy;
    /**
     * Kept apart from userManager. Only the real user search bridge consults this one, and its
     * user list holds the two extra users from setUpUserMock, not the current user.
     */
    private final UserManager userSearchServiceUserManager;
    /**
     * Real bridge wrapping userSearchServiceUserManager, handed out by
     * userSearchServiceBridgeProxy, so user search runs real bridge code over mocked users.
     */
    private final UserSearchServiceBridge userSearchServiceBridge;

    private final WorklogManager worklogManager;
    /**
     * Replaced by a new one-entry list on every reset; the worklog manager hands out this same
     * list instance for any issue.
     */
    private List<Worklog> worklog;

    /**
     * The single issue that every issue lookup returns, whatever key or user is passed.
     */
    private final MutableIssue issue;
    private final IssueManager issueManager;
    private final IssueInputParameters issueInputParameters;

    /**
     * Created once and left out of the reset list; its one stub is re-applied by setUpIssueMock on
     * every reset.
     */
    private CustomFields customFields;
    private final LicenseServiceBridgeProxy licenseServiceBridgeProxy;

    @Autowired
    public TestServerJiraMockComponent(PortfolioPermissionPersistence permissionPersistence) throws Exception {

        this.permissionPersistence = permissionPersistence;

        // Setting up mocks
        // ****************
        this.applicationUser = Mockito.mock(ApplicationUser.class);
        this.authenticationContext = Mockito.mock(JiraAuthenticationContext.class);
        this.userManager = Mockito.mock(UserManager.class);
        this.groupManager = Mockito.mock(GroupManager.class);
        this.groupManagerBridge = Mockito.mock(GroupManagerBridge.class);
        this.groupManagerBridgeProxy = Mockito.mock(GroupManagerBridgeProxy.class);
        this.globalPermissionManager = Mockito.mock(GlobalPermissionManager.class);
        this.worklogManager = Mockito.mock(WorklogManager.class);
        this.applicationProperties = Mockito.mock(ApplicationProperties.class);
        this.licenseManager = Mockito.mock(PluginLicenseManager.class);

        //issue service mocks
        this.issueService = Mockito.mock(IssueService.class);
        this.issueServiceBridge = Mockito.mock(IssueServiceBridge.class);
        this.issueServiceBridgeProxy = Mockito.mock(IssueServiceBridgeProxy.class);

        this.userSearchServiceBridgeProxy = Mockito.mock(UserSearchServiceBridgeProxy.class);
        this.userSearchServiceUserManager = Mockito.mock(UserManager.class);

        this.issue = Mockito.mock(MutableIssue.class);
        this.issueManager = Mockito.mock(IssueManager.class);
        this.issueInputParameters = Mockito.mock(IssueInputParameters.class);
        this.userPropertyManager = Mockito.mock(UserPropertyManager.class);
        this.eventPublisher = Mockito.mock(EventPublisher.class);
        this.mauEventServiceBridgeProxy = Mockito.mock(MauEventServiceBridgeProxy.class);
        this.featureManager = Mockito.mock(FeatureManager.class);
        this.localeManager = Mockito.mock(LocaleManager.class);
        this.agileAccessor = Mockito.mock(JiraAgileAccessor.class);
        this.customFields = Mockito.mock(CustomFields.class);

        //replace with real service bridges
        this.userSearchServiceBridge = new UserSearchServiceBridge63(this.userSearchServiceUserManager);
        this.mauEventServiceBridge = new MauEventServiceBridge70();

        this.licenseServiceBridgeProxy = Mockito.mock(LicenseServiceBridgeProxy.class);

        // setting up mocks
        resetMocks();
    }

    /**
     * Clears stubs and recorded calls on the listed mocks, then stubs them again.
     * groupManagerBridgeProxy, agileAccessor and customFields are not in the list, so calls
     * recorded on them are kept, and their answers are simply overwritten with the same values by
     * the setUp methods. Local mocks made inside the setUp methods, such as the issue result,
     * status, license and worklog entry, are created anew on each run.
     */
    public void resetMocks() throws Exception {
        Mockito.reset(applicationUser, authenticationContext, userManager, groupManager, groupManagerBridge, globalPermissionManager, worklogManager, applicationProperties, licenseManager, issueService, issueServiceBridge, issue, issueManager, issueInputParameters, userPropertyManager, eventPublisher, mauEventServiceBridgeProxy, featureManager, localeManager, userSearchServiceUserManager, userSearchServiceBridgeProxy, licenseServiceBridgeProxy);

        this.setUpUserMock();
        this.setUpIssueMock();
        this.setUpWorklogMock();
        this.setUpApplicationPropertiesMock();
        this.setUpLicenseMock();
        this.setUpAgileAccessorMock();
        Mockito.when(this.featureManager.isOnDemand()).thenReturn(false);
    }

    /**
     * The group carries only its name, and compareTo returns 0 for any pair, so these groups have
     * no ordering among themselves.
     */
    private Group createGroup(final String name) {
        return new Group() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public int compareTo(Group group) {
                return 0;
            }
        };
    }

    /**
     * Sets up the current user, two further active users, the group data and two global
     * permissions granted to the current user.
     */
    private void setUpUserMock() throws Exception {
        Mockito.when(this.applicationUser.getDisplayName()).thenReturn("Mock User");
        Mockito.when(this.applicationUser.getName()).thenReturn("mock-user");
        Mockito.when(this.applicationUser.getKey()).thenReturn("mock-user");
        Mockito.when(this.applicationUser.isActive()).thenReturn(true);
        Mockito.when(this.authenticationContext.getUser()).thenReturn(this.applicationUser);

        // Both keys resolve to the same current user. Any other key gets Mockito's default of
        // null.
        Mockito.when(this.userManager.getUserByKey("mock-user")).thenReturn(applicationUser);
        Mockito.when(this.userManager.getUserByKey("someotheruser")).thenReturn(applicationUser);

        // Two further active users with keys MOCK-001 and MOCK-002. They exist only in the list
        // the search user manager returns, not in userManager.
        final ApplicationUser nelsonUser = Mockito.mock(ApplicationUser.class);

        Mockito.when(nelsonUser.isActive()).thenReturn(true);
        Mockito.when(nelsonUser.getKey()).thenReturn("MOCK-001");
        Mockito.when(nelsonUser.getName()).thenReturn("nelson");
        Mockito.when(nelsonUser.getDisplayName()).thenReturn("Nelson Muntz");

        final ApplicationUser kearneyUser = Mockito.mock(ApplicationUser.class);

        Mockito.when(kearneyUser.isActive()).thenReturn(true);
        Mockito.when(kearneyUser.getKey()).thenReturn("MOCK-002");
        Mockito.when(kearneyUser.getName()).thenReturn("kearney");
        Mockito.when(kearneyUser.getDisplayName()).thenReturn("Kearney Zzyzwicz");

        // The proxy hands out the real search bridge, which reads its users from the mocked
        // manager stubbed on the next line.
        Mockito.when(this.userSearchServiceBridgeProxy.get()).thenReturn(this.userSearchServiceBridge);
        Mockito.when(this.userSearchServiceUserManager.getAllApplicationUsers()).thenReturn(Lists.newArrayList(nelsonUser, kearneyUser));

        Mockito.when(this.mauEventServiceBridgeProxy.get()).thenReturn(this.mauEventServiceBridge);

        // getName() is called on the mock while this stub is being set, so the line must stay
        // after the name stub above; it registers the four group names for the argument mock-user.
        // If moved earlier, it would stub the lookup for a null name.
        Mockito.when(this.groupManager.getGroupNamesForUser(this.applicationUser.getName())).thenReturn(Sets.newHashSet("user", "editor-nonpub", "admin", "viewer"));

        Group group = createGroup("user");

        // Any group name resolves to the group named user, whichever name is asked for.
        Mockito.when(this.groupManager.getGroup(anyString())).thenReturn(group);
        // Matched only against the current user instance; any other user gets Mockito's default
        // empty list.
        Mockito.when(this.groupManagerBridge.getGroupsForUser(this.applicationUser)).thenReturn(Lists.newArrayList(group, createGroup("editor-nonpub"), createGroup("admin"), createGroup("viewer")));
        Mockito.when(this.groupManagerBridgeProxy.get()).thenReturn(this.groupManagerBridge);

        // Only these two permission ids are granted, and only to the current user; any other id or
        // user gets false.
        Mockito.when(this.globalPermissionManager.hasPermission(0, this.applicationUser)).thenReturn(true);
        Mockito.when(this.globalPermissionManager.hasPermission(44, this.applicationUser)).thenReturn(true);
    }

    private void setUpWorklogMock() {
        // One entry that starts at the epoch, new Date(0), with 28800 time spent, which is 8 ×
        // 3600.
        final Worklog log1 = Mockito.mock(Worklog.class);
        Mockito.when(log1.getStartDate()).thenReturn(new Date(0));
        Mockito.when(log1.getTimeSpent()).thenReturn(28800l);

        this.worklog = Lists.newArrayList(log1);
        // Every issue gets the same list instance, so a caller that changes it changes what later
        // calls see until the next reset.
        Mockito.when(this.worklogManager.getByIssue(any(Issue.class))).thenReturn(worklog);
    }


    private void setUpApplicationPropertiesMock() {
        // The specific stub must come after this catch-all because Mockito uses the latest
        // matching stub. With this order, jira.version answers 6.3 and every other key answers
        // MOCKED; with the two lines swapped, jira.version would answer MOCKED too.
        Mockito.when(this.applicationProperties.getString(anyString())).thenReturn("MOCKED");
        Mockito.when(this.applicationProperties.getString("jira.version")).thenReturn("6.3");
    }

    /**
     * Both license paths report a valid license. The plugin license manager returns a license
     * whose error option is empty, and the license bridge reports licensed with valid license
     * data.
     */
    private void setUpLicenseMock() {
        PluginLicense license = Mockito.mock(PluginLicense.class);
        Option<PluginLicense> option = Option.option(license);
        Option<LicenseError> optionError = Option.option(null);

        Mockito.when(this.licenseManager.getLicense()).thenReturn(option);
        Mockito.when(license.getError()).thenReturn(optionError);

        LicenseServiceBridge licenseServiceBridge = Mockito.mock(LicenseServiceBridge.class);
        Mockito.when(licenseServiceBridge.isLicensed()).thenReturn(true);
        Mockito.when(licenseServiceBridge.getLicenseData()).thenReturn(LicenseData.createValid());
        Mockito.when(licenseServiceBridgeProxy.get()).thenReturn(licenseServiceBridge);
    }

    /**
     * Wires one issue into every lookup path: issueManager by any key, and the issue bridge by any
     * user and key, through a result that is valid and has no errors.
     */
    private void setUpIssueMock() {
        IssueService.IssueResult issueResult = Mockito.mock(IssueService.IssueResult.class);

        final Status status = Mockito.mock(Status.class);
        Mockito.when(status.getId()).thenReturn("42");
        Mockito.when(status.getName()).thenReturn("Status 42");
        Mockito.when(status.getIconUrlHtml()).thenReturn("http://www.example.com/icon.png");
        final StatusCategory statusCategory = Mockito.mock(StatusCategory.class);
        Mockito.when(statusCategory.getKey()).thenReturn("Status Category Key");
        Mockito.when(statusCategory.getColorName()).thenReturn("Pink is my favorite color");
        Mockito.when(status.getStatusCategory()).thenReturn(statusCategory);

        Mockito.when(this.issue.getSummary()).thenReturn("JIRA");
        Mockito.when(this.issue.getDescription()).thenReturn("JIRA");
        Mockito.when(this.issue.getId()).thenReturn(42l);
        Mockito.when(this.issue.getStatusObject()).thenReturn(status);
        Mockito.when(issueManager.getIssueObject(anyString())).thenReturn(issue);

        Mockito.when(this.issueServiceBridgeProxy.get()).thenReturn(this.issueServiceBridge);
        Mockito.when(this.issueServiceBridge.getIssue(any(ApplicationUser.class), anyString())).thenReturn(issueResult);
        Mockito.when(issueResult.getIssue()).thenReturn(issue);
        Mockito.when(issueResult.isValid()).thenReturn(Boolean.TRUE);

        ErrorCollection errorCollection = Mockito.mock(ErrorCollection.class);
        Mockito.when(issueResult.getErrorCollection()).thenReturn(errorCollection);
        Mockito.when(errorCollection.hasAnyErrors()).thenReturn(Boolean.FALSE);

        // The update validation result is a bare mock. Its methods are not stubbed, so they return
        // Mockito defaults such as false and null.
        IssueService.UpdateValidationResult validationResult = Mockito.mock(IssueService.UpdateValidationResult.class);
        Mockito.when(issueServiceBridge.validateUpdate(any(ApplicationUser.class), anyLong(), any(IssueInputParameters.class))).thenReturn(validationResult);
        // Returns the shared issueInputParameters mock, the same object that
        // getIssueInputParameters exposes.
        Mockito.when(this.issueService.newIssueInputParameters()).thenReturn(issueInputParameters);

        Mockito.when(this.customFields.tryGetJiraAgileData()).thenReturn(Optional.absent());
    }

    private void setUpAgileAccessorMock() {
        Mockito.when(this.agileAccessor.getVersion()).thenReturn(Optional.absent());
    }


    /**
     * The getters return the shared mocks themselves, so stubs added through them last until the
     * next resetMocks. On the three mocks that resetMocks does not reset, added stubs for other
     * arguments outlive it.
     */
    public IssueService getIssueService() {
        return this.issueService;
    }

    public IssueServiceBridge getIssueServiceBridge() {
        return this.issueServiceBridge;
    }

    public IssueServiceBridgeProxy getIssueServiceBridgeProxy() {
        return this.issueServiceBridgeProxy;
    }

    public JiraAuthenticationContext getAuthenticationContext() {
        return authenticationContext;
    }

    public IssueInputParameters getIssueInputParameters() {
        return this.issueInputParameters;
    }

    public GlobalPermissionManager getGlobalPermissionManager() {
        return globalPermissionManager;
    }

    public UserManager getUserManager() {
        return this.userManager;
    }

    public GroupManager getGroupManager() {
        return this.groupManager;
    }

    /**
     * Not reset by resetMocks; after setup it always hands out groupManagerBridge.
     */
    public GroupManagerBridgeProxy getGroupManagerBridgeProxy() {
        return this.groupManagerBridgeProxy;
    }

    public PluginLicenseManager getLicenseManager() {
        return licenseManager;
    }

    public UserPropertyManager getUserPropertyManager() {
        return userPropertyManager;
    }

    public ApplicationProperties getApplicationProperties() {
        return applicationProperties;
    }

    public EventPublisher getEventPublisher() {
        return eventPublisher;
    }

    public MauEventServiceBridgeProxy getMauEventServiceBridgeProxy() {
        return mauEventServiceBridgeProxy;
    }

    public FeatureManager getFeatureManager() {
        return featureManager;
    }

    public LocaleManager getLocaleManager() {
        return localeManager;
    }

    public JiraAgileAccessor getAgileAccessor() {
        return this.agileAccessor;
    }

    public CustomFields getCustomFields() {
        return this.customFields;
    }

    public UserSearchServiceBridgeProxy getUserSearchServiceBridgeProxy() {
        return userSearchServiceBridgeProxy;
    }

    public LicenseServiceBridgeProxy getLicenseServiceBridgeProxy() {
        return this.licenseServiceBridgeProxy;
    }

}
