package com.alnono.roadmap.common.handlers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the entity context parameter of a resource method: the persistence of its entities and
 * the request parameters that carry the entity id, the client id and the plan version.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface EntityParam {

    /**
     * The IEntityPersistence bean that serves the entities.
     */
    Class value();

    String idParameter() default "id";

    ParameterType idParameterType() default ParameterType.Path;

    String clientIdParameter() default "clientId";

    ParameterType clientIdParameterType() default ParameterType.Query;

    String planVersionParameter() default "planVersion";

    ParameterType planVersionParameterType() default ParameterType.Query;
}
