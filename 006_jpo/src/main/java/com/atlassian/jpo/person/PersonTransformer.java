package com.atlassian.jpo.person;

import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.person.EnrichedPerson;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;
import com.google.common.base.Strings;

/**
 * Joins a person with its host user, and turns the joined person into a unified person.
 */
public class PersonTransformer
{
    public UnifiedPerson transformUnifiedPerson(final EnrichedPerson enrichedPerson) throws DataValidationException
    {
        return new DefaultUnifiedPerson(Optional.of(enrichedPerson.getPerson()), enrichedPerson.getJiraUser());
    }

    /**
     * The host user is looked up by the person's JIRA user id, taken as the user key; a virtual person, or one whose
     * user the host no longer has, gets none.
     */
    public EnrichedPerson transformEnrichedPerson(final Person person, final UserManager userManager)
            throws DataValidationException
    {
        Optional<JiraUser> jiraUser = Optional.absent();
        final ApplicationUser user = person.getJiraUserId().isPresent()
                ? userManager.getUserByKey(person.getJiraUserId().get()) : null;
        if (user != null)
        {
            jiraUser = Optional.<JiraUser>of(new DefaultJiraUser(user.getDisplayName(),
                    Strings.nullToEmpty(user.getEmailAddress()), Optional.<String>absent(),
                    person.getJiraUserId().get(), user.getUsername()));
        }
        return new DefaultEnrichedPerson(person, jiraUser);
    }
}
