package com.atlassian.jpo.scenario.rank;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;

/**
 * Orders the issues of a plan's scenario; the moved items keep their given order.
 */
public interface RankService
{
    RankOperationResponse rankFirst(RankFirstRequest request) throws PersistenceException, DataValidationException;

    RankOperationResponse rankLast(RankLastRequest request) throws PersistenceException, DataValidationException;

    RankOperationResponse rankBefore(RankBeforeRequest request) throws PersistenceException, DataValidationException;

    RankOperationResponse rankAfter(RankAfterRequest request) throws PersistenceException, DataValidationException;
}
