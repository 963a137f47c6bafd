/*
 * Serves resource operations for teams; reads, weekly-hours updates, deletes and plain inserts
 * each pass straight to one resource persistence call. Only createPersonAndResource spans two
 * stores: inside one transaction handler action it inserts the person, builds a resource
 * description from the new person id and the requested hours, inserts the resource on the same
 * connection, then returns a resource assembled from both generated ids.
 */
package com.atlassian.jpo.resource;

import com.atlassian.jpo.common.EntityRequest;
import com.atlassian.jpo.common.PersistenceException;
import com.atlassian.jpo.common.transaction.Action;
import com.atlassian.jpo.common.transaction.ConnectionAwareRegistry;
import com.atlassian.jpo.common.transaction.TransactionHandler;
import com.atlassian.jpo.person.PersonPersistence;
import com.atlassian.jpo.resource.data.DefaultResource;
import com.atlassian.jpo.resource.data.DefaultResourceDescription;
import com.atlassian.rm.teams.api.resource.Resource;
import com.atlassian.rm.teams.api.resource.ResourceDescription;

import java.sql.Connection;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Default implementation of {@link com.atlassian.jpo.resource.ResourceService}.
 */
@Component("com.atlassian.jpo.resource.DefaultResourceService")
public class DefaultResourceService implements ResourceService {

    private final ResourcePersistence resourcePersistence;
    private final PersonPersistence personPersistence;
    private final TransactionHandler transactionHandler;

    @Autowired
    DefaultResourceService(ResourcePersistence resourcePersistence, PersonPersistence personPersistence, TransactionHandler transactionHandler) {
        this.resourcePersistence = resourcePersistence;
        this.personPersistence = personPersistence;
        this.transactionHandler = transactionHandler;
    }

    @Override
    public Collection<Resource> getResourcesForTeam(long teamId) throws PersistenceException {
        return resourcePersistence.getResourcesForTeam(teamId);
    }

    @Override
    public void setWeeklyHours(UpdateResourceRequest request) throws PersistenceException {
        resourcePersistence.updateWeeklyHours(request.getResourceId(), request.getWeeklyHours());
    }

    @Override
    public Resource createPersonAndResource(final CreatePersonAndResourceRequest request) throws Exception {
        // Both inserts live in one action given to the transaction handler, so they share the
        // connection its registry supplies.
        return transactionHandler.inDatabaseTransaction(new Action<Resource, ConnectionAwareRegistry>() {
            @Override
            public Resource apply(ConnectionAwareRegistry connectionRegistry) throws Exception {
                Connection connection = connectionRegistry.getConnection();
                // The person is inserted first because its generated id is what the resource row
                // points to.
                long personId = personPersistence.insert(connection, request.getPersonDescription());

                // A null weekly-hours Optional in the request makes build throw here, after the
                // person insert but before the resource insert.
                ResourceDescription resourceDescription = new DefaultResourceDescription.Builder(personId)
                        .setWeeklyHours(request.getWeeklyHours()).build();

                // Uses the connection-taking overload, unlike addResource, so this row goes
                // through the same transaction as the person.
                long resourceId = resourcePersistence.insert(connection, request.getTeamId(), resourceDescription);

                // Built in memory, not read back: person id 12 and resource id 7 give a resource
                // with id 7, person id 12 and the request's hours.
                return new DefaultResource.Builder(resourceId, personId).setWeeklyHours(request.getWeeklyHours()).build();
            }
        });
    }

    @Override
    public boolean deleteResource(EntityRequest entityRequest) throws PersistenceException {
        return resourcePersistence.delete(entityRequest.getId());
    }

    @Override
    public long addResource(ResourceDescription resourceDescription, long teamId) throws PersistenceException {
        return resourcePersistence.insert(teamId, resourceDescription);
    }
}
