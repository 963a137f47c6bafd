/*
 * Holds an optional person record and an optional host user, which the constructor validates
 * together so that only consistent pairs are built. The three static factories build the supported
 * shapes: a virtual person alone, a person with its linked user, or a user with no person record.
 * validateConsistency picks a check from whether the person is present and carries a user id.
 * Every failure throws DataValidationException before any field is assigned.
 */
package com.atlassian.jpo.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.common.validation.Validation;
import com.atlassian.rm.teams.api.person.JiraUser;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.base.Optional;

/**
 * Derives / enforces the following:
 * - At least one aspect of the person is present
 * - "Real" Person contains a JIRA user ID
 * - "Virtual" Person does not contain a JIRA user ID
 * - JiraUser matches the "real" Person if present
 * - JiraUser is present if "virtual" Person is not
 */
public class DefaultUnifiedPerson implements UnifiedPerson {

    private final Optional<Person> person;
    private final Optional<JiraUser> jiraUser;

    public DefaultUnifiedPerson(
            final Optional<Person> person,
            final Optional<JiraUser> jiraUser) throws DataValidationException {
        Validation.notNull(person);
        Validation.notNull(jiraUser);

        // If we have neither a Person nor a JiraUser, we can't generate a valid
        // response; we'd get no useful data
        Validation.Optionals.atLeastOneElementPresent(person, jiraUser);

        // Runs after the presence check, so at least one of the two Optionals is present here.
        validateConsistency(person, jiraUser);

        this.person = person;
        this.jiraUser = jiraUser;
    }
    
    /**
     * The person must carry no user id. A person with one is routed to validateAsJiraPerson, which
     * throws because no user is given.
     */
    public static UnifiedPerson createFromVirtualPerson(final Person person) throws DataValidationException {
        return new DefaultUnifiedPerson(Optional.of(person), Optional.<JiraUser>absent());
    }
    
    /**
     * The person's user id must equal jiraUser.getJiraUserId(), so ids "a1" and "a1" pass while
     * "a1" and "b2" throw. A person with no user id throws because a user is present.
     */
    public static UnifiedPerson createFromJiraPerson(final Person person, final JiraUser jiraUser) throws DataValidationException {
        return new DefaultUnifiedPerson(Optional.of(person), Optional.of(jiraUser));
    }
    
    /**
     * Succeeds for any non-null user, since without a person only the user's presence is checked.
     */
    public static UnifiedPerson createFromJiraUser(final JiraUser jiraUser) throws DataValidationException {
        return new DefaultUnifiedPerson(Optional.<Person>absent(), Optional.of(jiraUser));
    }

    @Override
    public Optional<Person> getPerson() {
        return person;
    }

    @Override
    public Optional<JiraUser> getJiraUser() {
        return jiraUser;
    }

    private void validateConsistency(final Optional<Person> person, final Optional<JiraUser> jiraUser) throws DataValidationException {

        if (person.isPresent()) {
            if (person.get().getJiraUserId().isPresent()) {
                validateAsJiraPerson(person, jiraUser);
            } else {
                validateAsVirtualPerson(person, jiraUser);
            }
        } else {
            validateAsJiraUser(person, jiraUser);
        }
    }

    private void validateAsJiraPerson(final Optional<Person> person, final Optional<JiraUser> jiraUser) throws DataValidationException {

        if (! jiraUser.isPresent()) {
            throw new DataValidationException("JIRA user must be present");
        }

        // Both get() calls hold here because validateConsistency routes only a present person with
        // a present user id to this method.
        final String personJiraUserId = person.get().getJiraUserId().get();
        final String jiraUserId = jiraUser.get().getJiraUserId();

        // String.equals compares exactly and case-sensitively, and a null id from the user fails
        // to match and throws.
        if (! personJiraUserId.equals(jiraUserId)) {
            throw new DataValidationException("Person's JIRA user ID does not match JIRA user ID");
        }
    }

    private void validateAsVirtualPerson(final Optional<Person> person, final Optional<JiraUser> jiraUser) throws DataValidationException {

        if (jiraUser.isPresent()) {
            throw new DataValidationException("Did not expect JIRA user to be present");
        }
    }

    private void validateAsJiraUser(final Optional<Person> person, final Optional<JiraUser> jiraUser) throws DataValidationException {

        if (! jiraUser.isPresent()) {
            throw new DataValidationException("Expected JIRA user");
        }
    }
}
