/*
 * Thin accessor over Active Objects that passes get, create, find and delete calls to the injected
 * ActiveObjects instance. It runs callables in a transaction so that whatever exception the
 * callable threw reaches the caller unchanged. It also lazily obtains and caches an EntityManager
 * by loading, or creating, the door-stop entity with ID 1. The only mutable state is that cached
 * EntityManager, which is set on the first successful getEntityManager call and reused afterwards.
 */
package com.alnono.roadmap.common.data.activeobjects;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.sal.api.transaction.TransactionCallback;
import com.alnono.roadmap.common.data.persistence.ao.common.AOIdentifiable;
import com.alnono.roadmap.common.data.persistence.ao.entities.doorstop.AODoorStop;

import java.util.concurrent.Callable;

import net.java.ao.DBParam;
import net.java.ao.EntityManager;

public class ActiveObjectsAccessorImpl implements ActiveObjectsAccessor {

    private static final Log LOGGER = Log.with(ActiveObjectsAccessorImpl.class);
    private final ActiveObjects ao;
    /**
     * Null until getEntityManager first succeeds, and never reset after that.
     */
    private EntityManager entityManager;

    public ActiveObjectsAccessorImpl(ActiveObjects ao) {
        this.ao = ao;
    }

    public <AOEntityType extends AOIdentifiable> AOEntityType get(Class<AOEntityType> aoClazz, int identifier) {
        return ao.get(aoClazz, identifier);
    }

    public <AOEntityType extends AOIdentifiable> AOEntityType create(Class<AOEntityType> aoClazz) {
        return ao.create(aoClazz);
    }

    public <AOEntityType extends AOIdentifiable> AOEntityType create(Class<AOEntityType> aoClazz, int identifier) {
        // The identifier is written as the ID_OTHER column value of the new row. It is not the
        // entity's own primary key.
        return ao.create(aoClazz, new DBParam("ID_OTHER", identifier));
    }

    public <AOEntityType extends AOIdentifiable> AOEntityType[] find(Class<AOEntityType> aoClazz) {
        try {
            return ao.find(aoClazz);
        }catch(RuntimeException ex) {
            // Names the entity class on standard output before the same exception is rethrown
            // unchanged.
            System.out.println("AO-ACCESSOR-ON-FIND-EXCEPTION for class "+aoClazz.getName());
            throw ex;
        }
    }

    public <AOEntityType extends AOIdentifiable> AOEntityType[] find(Class<AOEntityType> aoClazz, String whereClause, final Object... parameters) {
        return ao.find(aoClazz, whereClause, parameters);
    }

    public <AOEntityType extends AOIdentifiable> boolean delete(Class<AOEntityType> aoClazz, AOEntityType entity) {
        // A null entity makes no Active Objects call, and the false result lets callers tell that
        // nothing was deleted.
        if (entity != null) {
            ao.delete(entity);
            return true;
        }
        return false;
    }

    public <T> T executeInTransaction(final Callable<T> callable) throws Exception {
       // exceptions from the callable are handed out of the transaction and rethrown here
       final Exception[] failure = new Exception[1];
       Object retVal;
       try {
       retVal=ao.executeInTransaction(new TransactionCallback<Object>() {
            public Object doInTransaction() {
                try {
                    return callable.call();
                } catch (Exception ex) {
                    // Catches runtime exceptions as well as checked ones, so any exception from
                    // the callable is recorded here.
                    failure[0] = ex;
                    throw new RuntimeException(ex);
                }
            }
        });
       } catch (RuntimeException ex) {
           // The callable's own exception is rethrown as itself, for example an IOException stays
           // an IOException rather than the RuntimeException wrapper.
           if (failure[0] != null) {
               throw failure[0];
           }
           // Reached only when the failure did not come from the callable, such as an error in the
           // transaction handling itself.
           throw ex;
       }
       // The callback throws so that the transaction rolls back, and the original exception is
       // rethrown above. Note that a callable whose legitimate return value is an Exception is thrown here
       // instead of returned.
       if(retVal instanceof Exception){
           throw (Exception)retVal;
       }
       // Unchecked cast; a mismatch between the callable's type and T shows up only where the
       // caller uses the value.
       return (T)retVal;
    }

    public void flush() {
        ao.flushAll();
    }

    @Override
    public EntityManager getEntityManager(){
        try {
            if (entityManager == null) {
                LOGGER.info("No entity manager available, getting AODoorStop...");
                // The door stop is always looked up under ID 1. Any AO entity can hand back the
                // shared EntityManager, and this row is used only for that.
                AODoorStop doorStop = ao.get(AODoorStop.class, 1);
                LOGGER.info("Got AODoorStop: "+doorStop);
                if(doorStop==null){
                    LOGGER.info("DoorStop was null, creating");
                    doorStop = ao.create(AODoorStop.class);
                    // Saved before its EntityManager is read, so the row exists and the next
                    // call's lookup by ID finds it instead of creating another.
                    doorStop.save();
                    LOGGER.info("Created door stop: Entity manager is : "+doorStop.getEntityManager());
                }
                entityManager = doorStop.getEntityManager();
            }
            return entityManager;
        }catch(Exception ex){
            LOGGER.error("Entity Manager not accessible via AODoorStop.");
            LOGGER.exception(ex, Log.LogLevel.ERROR);
            // Lookup and creation failures are logged and rethrown unchecked, and the field stays
            // null, so the next call tries again.
            throw new RuntimeException("Entity Manager not accessible via AODoorStop.",ex);
        }
    }
}
