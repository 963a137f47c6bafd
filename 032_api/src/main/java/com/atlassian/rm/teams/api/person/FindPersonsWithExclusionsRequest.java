/*
 * Holds optional search text and a list of person ids to exclude. The constructor checks the list
 * and then each id in it, and any failed check surfaces as DataValidationException.
 */
package com.atlassian.rm.teams.api.person;

import com.atlassian.jpo.common.validation.DataValidationException;
import com.google.common.base.Optional;

import java.util.List;

import static com.atlassian.jpo.common.validation.Validation.Numbers.notNegative;
import static com.atlassian.jpo.common.validation.Validation.notNull;

public class FindPersonsWithExclusionsRequest {

    private final Optional<String> query;

    private final List<Long> excludedIds;

    public FindPersonsWithExclusionsRequest(Optional<String> query, List<Long> excludedIds) throws DataValidationException {
        this.query = notNull(query);
        this.excludedIds = validateIds(notNull(excludedIds));
    }

    /**
     * Walks the whole list and then returns it unchanged. An empty list passes, and the first id
     * that fails stops the loop by throwing.
     */
    private List<Long> validateIds(List<Long> ids) throws DataValidationException {
        for (Long id : ids) {
            notNull(id);
            notNegative(id);
        }
        return ids;
    }

    public Optional<String> getQuery() {
        return query;
    }

    public List<Long> getExcludedIds() {
        return excludedIds;
    }
}
