/*
 * Integration test, run inside the plugin container, that asks the work-item extension to create
 * dependency links for issue SCRUM-1 when the request lists no inward and no outward issues. It
 * then reads SCRUM-1's links back as the logged-in admin through the issue and issue-link service
 * proxies, and expects the call to complete and leave SCRUM-1 with no linked issues.
 */
package it;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.link.IssueLinkTypeManager;
import com.atlassian.jira.security.JiraAuthenticationContext;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jpo.env.test.utils.User;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestClassRule;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestMethodRule;
import com.atlassian.jpo.env.test.utils.WiredTestRuleFactory;
import com.atlassian.jpo.env.test.utils.annotations.AgileRequirements;
import com.atlassian.jpo.env.test.utils.annotations.Login;
import com.atlassian.jpo.env.test.utils.annotations.Projects;
import com.atlassian.jpo.jira.api.issue.IssueServiceBridgeProxy;
import com.atlassian.jpo.jira.api.issue.link.IssueLinkServiceBridgeProxy;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.alnono.roadmap.common.extensions.workitems.IssueLinkRequest;
import com.alnono.roadmap.common.extensions.workitems.WorkItemExtension;

import it.testdata.ScrumProject;

import java.util.List;
import java.util.Set;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
public class WorkItemExtensionCreateDpsWithoutMatchingIssuesTest {
    /**
     * Sets up what each test method's annotations ask for; the test relies on the ScrumProject
     * set-up holding an issue with key SCRUM-1.
     */
    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();
    @ClassRule
    public static final WiredIntegrationTestClassRule
            WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();
    private final WorkItemExtension workItemExtension;
    private final JiraAuthenticationContext authenticationContext;
    private final IssueLinkTypeManager issueLinkTypeManager;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final IssueLinkServiceBridgeProxy issueLinkServiceBridgeProxy;

    /**
     * The runner builds the test class and supplies these collaborators.
     */
    public WorkItemExtensionCreateDpsWithoutMatchingIssuesTest(WorkItemExtension workItemExtension,
                                                               JiraAuthenticationContext authenticationContext, IssueLinkTypeManager issueLinkTypeManager,
                                                               IssueServiceBridgeProxy issueServiceBridgeProxy, IssueLinkServiceBridgeProxy
                                                                       issueLinkServiceBridge) {
        this.workItemExtension = workItemExtension;
        this.authenticationContext = authenticationContext;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.issueLinkServiceBridgeProxy = issueLinkServiceBridge;
    }

    @Test
    @Login(user = User.ADMIN)
    @AgileRequirements(installed = true)
    @Projects({ScrumProject.class})
    public void testCreateDependenciesWithoutMatchingIssues() throws Exception {
        // With empty inward and outward lists there is nothing to link SCRUM-1 to; the link type
        // id 10000 is passed as a string.
        IssueLinkRequest request = new IssueLinkRequest() {
            @Override
            public List<String> getInwardIds() {
                return Lists.newArrayList();
            }

            @Override
            public List<String> getOutwardIds() {
                return Lists.newArrayList();
            }

            @Override
            public Set<String> getIssueKeys() {
                return Sets.newHashSet("SCRUM-1");
            }

            @Override
            public String getLinkTypeId() {
                return "10000";
            }
        };

        // No return value is checked; the outcome is judged only by the links later read from
        // SCRUM-1.
        workItemExtension.createIssueLinksForDependencies(request);

        // Links are read as the user logged in by @Login, the same user the extension call ran as.
        ApplicationUser authenticatedUser = authenticationContext.getUser();

        // The service returns a result wrapper; its getIssue yields the issue whose links are
        // fetched next.
        MutableIssue targetIssue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, "SCRUM-1").getIssue();
        IssueLinkService.IssueLinkResult linkResult =
                issueLinkServiceBridgeProxy.get().getIssueLinks(authenticatedUser, targetIssue);

        assertNotNull(linkResult);

        // An empty set of linked issues shows that no link of any type was made, not only none of
        // type 10000.
        assertTrue(linkResult.getLinkCollection().getAllIssues().isEmpty());
    }
}
