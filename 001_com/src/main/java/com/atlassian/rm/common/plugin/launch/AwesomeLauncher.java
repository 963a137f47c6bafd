/*
 * Each lifecycle callback records its signal in a synchronized enum set, and launch runs on the
 * thread whose call completes the set. Launching clears ActiveObjects' caches, then migrates the
 * entity interfaces found by scanning each package root. afterPropertiesSet registers the launcher
 * with the event publisher, and destroy unregisters it.
 */
package com.atlassian.rm.common.plugin.launch;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.pocketknife.api.logging.Log;
import com.atlassian.sal.api.lifecycle.LifecycleAware;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.annotation.concurrent.GuardedBy;

import net.java.ao.RawEntity;
import net.java.ao.schema.Table;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.core.type.filter.AssignableTypeFilter;

/**
 * Launches a plug-in once all three lifecycle signals have arrived, in any order: its Spring context is set up,
 * the host enabled the plug-in, and the host has started. Launching creates or updates the plug-in's
 * ActiveObjects tables, i.e. the entities annotated with @Table in the launcher's package roots.
 */
public abstract class AwesomeLauncher implements LifecycleAware, InitializingBean, DisposableBean
{
    private static final Log LOGGER = Log.with(AwesomeLauncher.class);

    /**
     * There is one value per required signal, and readiness compares the set's size with the count
     * of these values, so adding a value adds a required signal.
     */
    enum LifecycleEvent
    {
        AFTER_PROPERTIES_SET, PLUGIN_ENABLED, LIFECYCLE_AWARE_ON_START
    }

    private final String pluginKey;
    private final EventPublisher eventPublisher;
    private final ActiveObjects activeObjects;
    private final List<String> packageRoots;

    /**
     * The set is never cleared, so once it is complete every later signal is a duplicate and
     * launch cannot run again on this instance.
     */
    @GuardedBy("this")
    private final Set<LifecycleEvent> lifecycleEvents = EnumSet.noneOf(LifecycleEvent.class);

    protected AwesomeLauncher(String pluginKey, EventPublisher eventPublisher, ActiveObjects activeObjects,
            List<String> packageRoots)
    {
        this.pluginKey = pluginKey;
        this.eventPublisher = eventPublisher;
        this.activeObjects = activeObjects;
        this.packageRoots = packageRoots;
    }

    @Override
    public void afterPropertiesSet()
    {
        // Registration happens here, so onPluginEnabled receives PluginEnabledEvents only from
        // this point on.
        eventPublisher.register(this);
        onLifecycleEvent(LifecycleEvent.AFTER_PROPERTIES_SET);
    }

    @Override
    public void onStart()
    {
        onLifecycleEvent(LifecycleEvent.LIFECYCLE_AWARE_ON_START);
    }

    @EventListener
    public void onPluginEnabled(PluginEnabledEvent event)
    {
        // The event fires for every plug-in, and only this plug-in's key counts as a signal.
        if (pluginKey.equals(event.getPlugin().getKey()))
        {
            onLifecycleEvent(LifecycleEvent.PLUGIN_ENABLED);
        }
    }

    @Override
    public void destroy()
    {
        eventPublisher.unregister(this);
    }

    private void onLifecycleEvent(LifecycleEvent event)
    {
        LOGGER.info("Got Lifecycle event: " + event);
        // The lock is held only while the set is updated, and launch runs outside it.
        if (isLifecycleReady(event))
        {
            try
            {
                launch();
            }
            catch (Exception ex)
            {
                // Failures are logged and swallowed, so the lifecycle caller never sees them, and
                // since the set stays complete, no later signal retries the launch.
                LOGGER.error("Unexpected error during launch");
                LOGGER.exception(ex, Log.LogLevel.ERROR);
            }
        }
    }

    private synchronized boolean isLifecycleReady(LifecycleEvent event)
    {
        // add returns false for a repeated signal, so a duplicate never triggers a launch. The
        // third distinct signal is the only call that returns true.
        return lifecycleEvents.add(event) && lifecycleEvents.size() == LifecycleEvent.values().length;
    }

    protected void launch() throws Exception
    {
        LOGGER.info("Initalizing ActiveObjects");
        activeObjects.flushAll();
        activeObjects.migrate(findEntities());
    }

    @SuppressWarnings("unchecked")
    private Class<? extends RawEntity<?>>[] findEntities() throws ClassNotFoundException
    {
        // With false, Spring's default component filters are off. The override accepts only
        // interfaces, which the default check would reject.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false)
        {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition)
            {
                return beanDefinition.getMetadata().isInterface();
            }
        };
        // Include filters are alternatives: a type passes if it extends RawEntity or if it or an
        // interface it extends carries @Table, so the loop below checks both conditions again.
        scanner.addIncludeFilter(new AssignableTypeFilter(RawEntity.class));
        scanner.addIncludeFilter(new AnnotationTypeFilter(Table.class, false, true));
        // The linked set drops an entity found under two overlapping roots and keeps the order of
        // discovery.
        Set<Class<? extends RawEntity<?>>> entities = new java.util.LinkedHashSet<Class<? extends RawEntity<?>>>();
        for (String packageRoot : packageRoots)
        {
            for (BeanDefinition candidate : scanner.findCandidateComponents(packageRoot))
            {
                // The class is loaded without being initialised, through the class loader of the
                // runtime class, which is the concrete subclass.
                Class<?> type = Class.forName(candidate.getBeanClassName(), false, getClass().getClassLoader());
                // Only public types that both extend RawEntity and carry @Table directly are
                // migrated.
                if (RawEntity.class.isAssignableFrom(type) && type.isAnnotationPresent(Table.class)
                        && java.lang.reflect.Modifier.isPublic(type.getModifiers()))
                {
                    entities.add((Class<? extends RawEntity<?>>) type);
                }
            }
        }
        LOGGER.info("Migrating ActiveObjects entities: " + entities);
        return entities.toArray(new Class[entities.size()]);
    }
}
