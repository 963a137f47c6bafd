/*
 * Integration test, run inside the plugin container, that asks the work-item extension to link
 * SCRUM-2 to SCRUM-3 as an inward dependency and then checks the stored link from SCRUM-3's side.
 * The request names SCRUM-3 as the issue key, SCRUM-2 as the only inward id, no outward ids and
 * link type id 10000. After the call, the test loads both issues and SCRUM-3's links as the
 * logged-in admin, then checks the link type, the linked issue and the inward count.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
public class WorkItemExtensionCreateInwardDepsTest {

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
     * The runner builds the test class and supplies these collaborators.
     */
    public WorkItemExtensionCreateInwardDepsTest(WorkItemExtension workItemExtension,
                                           JiraAuthenticationContext authenticationContext,
                                           IssueLinkTypeManager issueLinkTypeManager,
                                           IssueServiceBridgeProxy issueServiceBridgeProxy,
                                           IssueLinkServiceBridgeProxy issueLinkServiceBridge) {
        this.workItemExtension = workItemExtension;
        this.authenticationContext = authenticationContext;
        this.issueLinkTypeManager = issueLinkTypeManager;
        this.issueServiceBridgeProxy = issueServiceBridgeProxy;
        this.issueLinkServiceBridgeProxy = issueLinkServiceBridge;
    }

    @Test
    @Login(user = User.ADMIN)
    @AgileRequirements(installed = true)
    @Projects( {ScrumProject.class})
    public void testCreateInwardDependency() throws Exception {
        // One inward id and no outward ids, so exactly one link is expected, with SCRUM-3 as the
        // issue the request is about.
        IssueLinkRequest request = new IssueLinkRequest() {
            @Override
            public List<String> getInwardIds() {
                return Lists.newArrayList("SCRUM-2");
            }

            @Override
            public List<String> getOutwardIds() {
                return Lists.newArrayList();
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

        // The return value is not used; the result is judged by the links stored on SCRUM-3.
        workItemExtension.createIssueLinksForDependencies(request);

        ApplicationUser authenticatedUser = authenticationContext.getUser();

        // Both issues are loaded as the logged-in admin: SCRUM-3 to read its links and SCRUM-2 to
        // compare with the linked issues.
        MutableIssue targetIssue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, "SCRUM-3").getIssue();
        MutableIssue inwardIssue = issueServiceBridgeProxy.get().getIssue(authenticatedUser, "SCRUM-2").getIssue();
        IssueLinkService.IssueLinkResult linkResult =
                issueLinkServiceBridgeProxy.get().getIssueLinks(authenticatedUser, targetIssue);
        // Looks up the link type by the numeric form of the id string sent in the request, so both
        // refer to the same type.
        IssueLinkType dependencyLinkType = issueLinkTypeManager.getIssueLinkType(10000L);

        // The request's link type must be among the types of SCRUM-3's links.
        assertTrue(linkResult.getLinkCollection().getLinkTypes().contains(dependencyLinkType));
        assertNotNull(linkResult);
        assertTrue(linkResult.isValid());
        // SCRUM-2 must be among the issues linked to SCRUM-3.
        assertEquals(true, linkResult.getLinkCollection().getAllIssues().contains(inwardIssue));
        // Inward issues are looked up by the link type's name, not its id. A count of exactly one
        // shows that the single inward id produced a single link, on SCRUM-3's inward side.
        assertTrue(linkResult.getLinkCollection().getInwardIssues(dependencyLinkType.getName()).size() == 1);
    }
}
