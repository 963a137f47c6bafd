package com.atlassian.jpo.version;

import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.validation.DataValidationException;
import com.atlassian.jpo.version.data.BatchVersionDeleteRequest;
import com.atlassian.jpo.version.data.BatchVersionUpdateRequest;
import com.atlassian.jpo.version.data.VersionAddRequest;

/**
 * Version changes in a plan's scenario; the host's versions stay as they are.
 */
public interface VersionService
{
    /**
     * @return the item key of the new version
     */
    String add(VersionAddRequest request) throws PersistenceException, DataValidationException;

    void update(BatchVersionUpdateRequest request) throws PersistenceException, DataValidationException;

    void delete(BatchVersionDeleteRequest request) throws PersistenceException, DataValidationException;
}
