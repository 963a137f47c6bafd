package com.atlassian.jpo.person;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.atlassian.rm.teams.api.person.FindPersonsWithExclusionsRequest;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Both methods throw UnsupportedOperationException on every call, whatever the request.
 */
@Component("com.atlassian.jpo.person.DefaultUnifiedPersonService")
public class DefaultUnifiedPersonService implements UnifiedPersonService
{
    @Override
    public List<UnifiedPerson> page(
            final FindPersonsRequest request) throws PersistenceException
    {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public List<UnifiedPerson> find(
            final FindPersonsWithExclusionsRequest request) throws PersistenceException
    {
        throw new UnsupportedOperationException("Not implemented");
    }

}
