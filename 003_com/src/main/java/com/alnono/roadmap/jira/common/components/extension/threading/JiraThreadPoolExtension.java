/*
 * Hands out fixed-size listening executors cached by name, so every caller asking for the same
 * name shares one pool, and shuts them all down when the bean is destroyed. Both methods lock on
 * the instance, which guards the map.
 */
package com.alnono.roadmap.jira.common.components.extension.threading;

import com.google.common.collect.Maps;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.alnono.roadmap.common.extensions.threading.ThreadPoolExtension;

import java.util.Map;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.springframework.stereotype.Component;

/**
 * One named pool per name, kept for the life of the plug-in and shut down with it.
 */
@Component
public class JiraThreadPoolExtension implements ThreadPoolExtension {

    private final Map<String, ListeningExecutorService> pools = Maps.newHashMap();

    @Override
    public synchronized ListeningExecutorService listeningExecutorService(String name, int threads) {
        ListeningExecutorService pool = pools.get(name);
        if (pool == null) {
            pool = MoreExecutors.listeningDecorator(Executors.newFixedThreadPool(threads,
                    new ThreadFactoryBuilder().setNameFormat(name + "-%d").setDaemon(true).build()));
            pools.put(name, pool);
        }
        return pool;
    }

    @PreDestroy
    public synchronized void shutdown() {
        for (ListeningExecutorService pool : pools.values()) {
            // shutdownNow interrupts running tasks and drops queued ones.
            pool.shutdownNow();
        }
        // Cleared so that a later request builds a new pool instead of returning a stopped one.
        pools.clear();
    }
}
