package com.atlassian.rm.common.rest.permissions;

import com.atlassian.rm.common.rest.context.RmHttpContext;

import java.lang.annotation.Annotation;

/**
 * Checks the permission that an annotation on a REST endpoint asks for.
 */
public interface AnnotationPermissionHandler<T extends Annotation>
{
    Class<T> getAnnotationClazz();

    PermissionValidationResult checkPermission(T annotation, RmHttpContext rmHttpContext) throws Exception;
}
