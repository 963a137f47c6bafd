/*
 * Integration tests that call the user extension's listUsers while logged in as the non-admin user
 * and check the returned items by name. listUsers takes a query string, a list of usernames to
 * leave out and an optional result limit. The tests rely on the instance holding exactly two
 * users, the admin and the non-admin.
 */
package it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.atlassian.jpo.env.test.utils.User;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestClassRule;
import com.atlassian.jpo.env.test.utils.WiredIntegrationTestMethodRule;
import com.atlassian.jpo.env.test.utils.WiredTestRuleFactory;
import com.atlassian.jpo.env.test.utils.annotations.Login;
import com.atlassian.plugins.osgi.test.AtlassianPluginsTestRunner;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.alnono.roadmap.common.extensions.users.UserExtension;
import com.alnono.roadmap.common.rest.entities.system.RestGroupAndUserListItem;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AtlassianPluginsTestRunner.class)
public class UserExtensionTest {

    @Rule
    public final WiredIntegrationTestMethodRule wiredIntegrationTestRule = WiredTestRuleFactory.methodRule();
    @ClassRule
    public final static WiredIntegrationTestClassRule WIRED_INTEGRATION_TEST_CLASS_RULE = WiredTestRuleFactory
            .classRule();
    private final UserExtension userExtension;

    public UserExtensionTest(UserExtension userExtension) {

        this.userExtension = userExtension;
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testListAllUsers() {
        // Empty query, nothing excluded and a null limit: every user is returned.
        List<RestGroupAndUserListItem> users = userExtension.listUsers("", Lists.<String>newArrayList(), null);

        assertEquals(2, users.size());

        List<String> userNames = extractUserNames(users);

        assertTrue(userNames.contains(User.ADMIN.getUsername()));
        assertTrue(userNames.contains(User.NON_ADMIN.getUsername()));
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testListAllUsersCutoff() {
        // Run first without a limit so the second call's single result shows the limit took effect
        // rather than a smaller user set.
        List<RestGroupAndUserListItem> usersNoCutoff = userExtension.listUsers("", Lists.<String>newArrayList(), null);
        assertEquals(2, usersNoCutoff.size());

        List<RestGroupAndUserListItem> usersWithCutoff = userExtension.listUsers("", Lists.<String>newArrayList(), 1);
        assertEquals(1, usersWithCutoff.size());
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testExclusion() {

        // Excluding the admin by username leaves only the non-admin out of the two users.
        List<RestGroupAndUserListItem> users =
                userExtension.listUsers("", Lists.newArrayList(User.ADMIN.getUsername()), null);

        assertEquals(1, users.size());

        List<String> userNames = extractUserNames(users);

        assertTrue(userNames.contains(User.NON_ADMIN.getUsername()));
    }

    @Test
    @Login(user = User.NON_ADMIN)
    public void testListUsersWithQuery() {
        // The query "non" matches only the non-admin user.
        List<RestGroupAndUserListItem> users = userExtension.listUsers("non", Lists.<String>newArrayList(), null);

        assertEquals(1, users.size());
        List<String> userNames = extractUserNames(users);

        assertTrue(userNames.contains(User.NON_ADMIN.getUsername()));
    }

    /**
     * Maps each item to getName and copies the result into an ArrayList, because
     * Iterables.transform returns a lazy view rather than a list.
     */
    private static List<String> extractUserNames(List<RestGroupAndUserListItem> users) {

        return Lists.newArrayList(Iterables.transform(users, new Function<RestGroupAndUserListItem, String>() {
            @Override
            public String apply(RestGroupAndUserListItem restGroupAndUserListItem) {

                return restGroupAndUserListItem.getName();
            }
        }));
    }
}
