/*
 * Scans the arguments of a handler call using the method's declared parameter types. It keeps the
 * DatabaseContext, EntityContext and BulkEntityContext it finds, each as an Optional that is
 * absent when there is no such parameter or its argument is null.
 */
package com.alnono.roadmap.common.handlers;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.data.entities.common.IIdentifiable;

import java.lang.reflect.Method;

/**
 * Finds the database, entity and bulk entity context among the arguments of a handler call.
 */
class MethodEntityContextProvider<U extends IIdentifiable> {

    private final Optional<DatabaseContext> databaseContext;
    private final Optional<EntityContext<U>> entityContext;
    private final Optional<BulkEntityContext<U>> bulkEntityContext;

    @SuppressWarnings("unchecked")
    MethodEntityContextProvider(Method method, Object[] args) {
        DatabaseContext database = null;
        EntityContext<U> entity = null;
        BulkEntityContext<U> bulk = null;
        Class<?>[] parameterTypes = method.getParameterTypes();
        // args needs at least as many elements as the method has parameters; a shorter array
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < parameterTypes.length; i++) {
            if (args[i] == null) {
                continue;
            }
            // Types are compared with ==, so only parameters declared as exactly these classes
            // count. A parameter declared as a subclass or supertype is skipped. When two
            // parameters share a type, the later non-null argument wins.
            if (parameterTypes[i] == DatabaseContext.class) {
                database = (DatabaseContext) args[i];
            } else if (parameterTypes[i] == EntityContext.class) {
                // The cast cannot check U at runtime; the element type is whatever the caller
                // passed in.
                entity = (EntityContext<U>) args[i];
            } else if (parameterTypes[i] == BulkEntityContext.class) {
                bulk = (BulkEntityContext<U>) args[i];
            }
        }
        this.databaseContext = Optional.fromNullable(database);
        this.entityContext = Optional.fromNullable(entity);
        this.bulkEntityContext = Optional.fromNullable(bulk);
    }

    Optional<DatabaseContext> getDatabaseContext() {
        return databaseContext;
    }

    Optional<EntityContext<U>> getEntityContext() {
        return entityContext;
    }

    Optional<BulkEntityContext<U>> getBulkEntityContext() {
        return bulkEntityContext;
    }
}
