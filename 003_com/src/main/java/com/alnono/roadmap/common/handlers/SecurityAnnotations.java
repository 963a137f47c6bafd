/*
 * Reads the three plan-level and three plugin-level authorisation annotations from a resource
 * method once, when the object is built, and exposes each as an Optional. The two constructors
 * accept either a Jersey AbstractResourceMethod or a reflective Method. Both adapt their source
 * through the private MethodDecorator interface, so the annotation lookup lives in one
 * constructor.
 */
package com.alnono.roadmap.common.handlers;

import com.google.common.base.Optional;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanFullUserAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanReadAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPlanUserAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPluginAdminAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPluginReadAccess;
import com.alnono.roadmap.common.handlers.annotations.AuthorizedPluginUserAccess;
import com.sun.jersey.api.model.AbstractResourceMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public class SecurityAnnotations {

    /**
     * An absent Optional means the method lacks that annotation; the fields never change after
     * construction.
     */
    private final Optional<AuthorizedPlanUserAccess> planUserAccess;
    private final Optional<AuthorizedPlanReadAccess> planReadAccess;
    private final Optional<AuthorizedPlanFullUserAccess> planFullUserAccess;
    private final Optional<AuthorizedPluginReadAccess> pluginReadAccess;
    private final Optional<AuthorizedPluginUserAccess> pluginUserAccess;
    private final Optional<AuthorizedPluginAdminAccess> pluginAdminAccess;

    SecurityAnnotations(final AbstractResourceMethod method) {
        this(new MethodDecorator() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> clazz) {
                return method.getAnnotation(clazz);
            }
        });
    }

    SecurityAnnotations(final Method method) {
        this(new MethodDecorator() {
            @Override
            public <T extends Annotation> T getAnnotation(Class<T> clazz) {
                return method.getAnnotation(clazz);
            }
        });
    }

    /**
     * Optional.fromNullable turns the null returned for a missing annotation into absent.
     */
    private SecurityAnnotations(MethodDecorator method) {
        this.planUserAccess = Optional.fromNullable(method.getAnnotation(AuthorizedPlanUserAccess.class));
        this.planReadAccess = Optional.fromNullable(method.getAnnotation(AuthorizedPlanReadAccess.class));
        this.planFullUserAccess = Optional.fromNullable(method.getAnnotation(AuthorizedPlanFullUserAccess.class));
        this.pluginReadAccess = Optional.fromNullable(method.getAnnotation(AuthorizedPluginReadAccess.class));
        this.pluginUserAccess = Optional.fromNullable(method.getAnnotation(AuthorizedPluginUserAccess.class));
        this.pluginAdminAccess = Optional.fromNullable(method.getAnnotation(AuthorizedPluginAdminAccess.class));
    }

    /**
     * True when any of the three plugin annotations is present; plan annotations do not count.
     * SecuredInvocationHandler uses this to force the plugin check on entity-aware methods.
     */
    public boolean requiresPluginLevelAuth() {
        return pluginReadAccess.isPresent() || pluginUserAccess.isPresent() || pluginAdminAccess.isPresent();
    }

    public Optional<AuthorizedPlanUserAccess> getPlanUserAccess() {
        return planUserAccess;
    }

    public Optional<AuthorizedPlanReadAccess> getPlanReadAccess() {
        return planReadAccess;
    }

    public Optional<AuthorizedPlanFullUserAccess> getPlanFullUserAccess() {
        return planFullUserAccess;
    }

    public Optional<AuthorizedPluginReadAccess> getPluginReadAccess() {
        return pluginReadAccess;
    }

    public Optional<AuthorizedPluginUserAccess> getPluginUserAccess() {
        return pluginUserAccess;
    }

    public Optional<AuthorizedPluginAdminAccess> getPluginAdminAccess() {
        return pluginAdminAccess;
    }

    /**
     * Common shape of the two annotation sources, letting one constructor serve both.
     */
    private interface MethodDecorator {
        public <T extends Annotation> T getAnnotation(Class<T> clazz);
    }
}
