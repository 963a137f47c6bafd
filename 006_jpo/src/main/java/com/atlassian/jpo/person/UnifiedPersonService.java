/*
 * Search contract returning persons joined with their users. page and the exclusions find return
 * plain lists. The request-based find also reports, through FindResponse, whether more matches
 * existed than the limit allowed.
 */
package com.atlassian.jpo.person;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.rm.teams.api.person.FindPersonsRequest;
import com.atlassian.rm.teams.api.person.FindPersonsWithExclusionsRequest;

import java.util.List;

public interface UnifiedPersonService
{
    List<UnifiedPerson> page(FindPersonsRequest request) throws PersistenceException, DataValidationException;

    List<UnifiedPerson> find(
        FindPersonsWithExclusionsRequest request) throws PersistenceException, DataValidationException;

    FindResponse<UnifiedPerson> find(FindPersonsRequest request) throws PersistenceException, DataValidationException;
}
