/*
 * Checks that WorkItemExtension.createIssueLinksForDependencies links SCRUM-3 outward to SCRUM-2
 * using link type 10000, inside the plugin test runner. The constructor keeps the components the
 * runner passes in. The annotations on the test method name the login user, the agile requirement
 * and the ScrumProject data the test expects. The test builds a fixed request, calls the extension
 * once, and then reads the links back through the issue and link service proxies. It asserts on
 * the link type, on the linked issue and on how many outward links exist.
 */
package it;

import com.atlassian.jira.bc.issue.link.IssueLinkService;
import com.atlassian.jira.issue.MutableIssue;
import com.atlassian.jira.issue.link.IssueLinkType;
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

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
public class WorkItemExtensionCreateOutwardDepsTest {

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();

    @ClassRule
    public static final WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory.classRule();

    private final WorkItemExtension workItemExtension;
    private final JiraAuthenticationContext authenticationContext;
    private final IssueLinkTypeManager issueLinkTypeManager;
    private final IssueServiceBridgeProxy issueServiceBridgeProxy;
    private final IssueLinkServiceBridgeProxy issueLinkServiceBridgeProxy;

    /**
     * The last parameter is named issueLinkServiceBridge but is stored in
     * issueLinkServiceBridgeProxy.
     */
    public WorkItemExtensionCreateOutwardDepsTest(WorkItemExtension workItemExtension, JiraAuthenticationContext authenticationContext, IssueLinkTypeManager issueLinkTypeManager, IssueServiceBridgeProxy issueServiceBridgeProxy, IssueLinkServiceBridgeProxy issueLinkServiceBridge) {
        this.workItemExtension = workItemExtension;
        this.authenticationContext = authenticationContext;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.issueLinkServiceBridgeProxy = issueLinkServiceBridge;
    }

    @Test
    @Login(user = User.ADMIN)
    @AgileRequirements(installed = true)
    @Projects(ScrumProject.class)
    public void testCreateOutwardDependency() throws Exception {

        // Request with no inward ids, one outward id (SCRUM-2) and one source key (SCRUM-3). The
        // expected result is a single link from SCRUM-3 to SCRUM-2. The link type id is given here
        // as the string "10000" and looked up below as 10000L, so the two values must change
        // together.
        IssueLinkRequest bracketRequest = new IssueLinkRequest() {

            @Override
            public List<String> getInwardIds() {
                return Lists.newArrayList();
            }

            @Override
            public List<String> getOutwardIds() {
                return Lists.newArrayList("SCRUM-2");
            }

            @Override
            public Set<String> getIssueKeys() {
                return Sets.newHashSet("SCRUM-3");
            }

            @Override
            public String getLinkTypeId() {
                return "10000";
            }
        };

        // act
        workItemExtension.createIssueLinksForDependencies(bracketRequest);

        // The same current user is used for every read that follows, so the lookups run under the
        // context's logged-in account.
        ApplicationUser testUser = authenticationContext.getUser();

        // Both issues are fetched by key after the act step; SCRUM-2 is needed so the linked-issue
        // check can compare against the actual issue object.
        MutableIssue issueScrumThree = issueServiceBridgeProxy.get().getIssue(testUser, "SCRUM-3").getIssue();
        MutableIssue issueScrumTwo = issueServiceBridgeProxy.get().getIssue(testUser, "SCRUM-2").getIssue();

        // check result
        IssueLinkService.IssueLinkResult issueLinks = issueLinkServiceBridgeProxy.get().getIssueLinks(testUser, issueScrumThree);
        // Resolves the same type the request named by string id, so its name can be used to filter
        // outward links.
        IssueLinkType issueLinkType = issueLinkTypeManager.getIssueLinkType(10000L);

        // Passes only if at least one of SCRUM-3's links uses type 10000.
        Assert.assertTrue(issueLinks.getLinkCollection().getLinkTypes().contains(issueLinkType));

        Assert.assertNotNull(issueLinks);
        Assert.assertTrue(issueLinks.isValid());
        Assert.assertEquals(true, issueLinks.getLinkCollection().getAllIssues().contains(issueScrumTwo));
        // Exactly one outward issue under this type's name: a link created in the inward direction
        // would not be counted here, and a second outward link of this type would make the size 2.
        Assert.assertTrue(issueLinks.getLinkCollection().getOutwardIssues(issueLinkType.getName()).size() == 1);
    }
}
