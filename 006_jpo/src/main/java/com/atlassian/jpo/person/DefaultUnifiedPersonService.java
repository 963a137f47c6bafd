package com.atlassian.jpo.person;

import com.atlassian.jira.user.util.UserManager;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.atlassian.rm.teams.api.person.FindPersonsWithExclusionsRequest;
import com.atlassian.rm.teams.api.person.Person;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Each search hands the query to the person service; page and the find with an exclusions request give the results of
 * the find with a persons request, the latter with no limit.
 */
@Component("com.atlassian.jpo.person.DefaultUnifiedPersonService")
public class DefaultUnifiedPersonService implements UnifiedPersonService
{
    private final PersonService personService;
    private final UserManager userManager;
    private final PersonTransformer personTransformer = new PersonTransformer();

    @Autowired
    public DefaultUnifiedPersonService(PersonService personService, UserManager userManager)
    {
        this.personService = personService;
        this.userManager = userManager;
    }

    @Override
    public List<UnifiedPerson> page(
            final FindPersonsRequest request) throws PersistenceException, DataValidationException
    {
        return find(request).getResults();
    }

    @Override
    public List<UnifiedPerson> find(
            final FindPersonsWithExclusionsRequest request) throws PersistenceException, DataValidationException
    {
        return find(new FindPersonsRequest(request.getQuery(), request.getExcludedIds(), Long.MAX_VALUE)).getResults();
    }

    @Override
    public FindResponse<UnifiedPerson> find(final FindPersonsRequest request)
            throws PersistenceException, DataValidationException
    {
        // The excluded persons are left out before the limit is applied; each person returned is joined with its host
        // user.
        final List<Person> matches = Lists.newArrayList();
        for (final Person person : personService.findPersons(request).values())
        {
            if (!request.getExcludedIds().contains(person.getId()))
            {
                matches.add(person);
            }
        }
        final List<UnifiedPerson> results = Lists.newArrayList();
        for (final Person person : Iterables.limit(matches, (int) Math.min(request.getMaxResults(), Integer.MAX_VALUE)))
        {
            results.add(personTransformer.transformUnifiedPerson(personTransformer.transformEnrichedPerson(person, userManager)));
        }
        return new FindResponse<UnifiedPerson>(results, matches.size() > results.size());
    }
}
