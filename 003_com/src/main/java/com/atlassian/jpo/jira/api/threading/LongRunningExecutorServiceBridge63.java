/*
 * Runs registered long-running tasks in the background. execute looks up the provider for a key in
 * the registry bridge, asks it to build a Runnable from the payload, and hands that Runnable to
 * JiraSafeThreadService on a fixed pool of ten threads. The pool lives as long as this bean and is
 * shut down when Spring destroys the bean.
 */
package com.atlassian.jpo.jira.api.threading;

import com.atlassian.jpo.apis.RequiredFeatures;
import com.atlassian.jpo.apis.SupportedVersions;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("com.atlassian.jpo.jira.api.threading.LongRunningExecutorServiceBridge63")
@SupportedVersions(all = true)
@RequiredFeatures(unless = "com.atlassian.rm.portfolio.vertigo.AMQ")
public class LongRunningExecutorServiceBridge63 implements LongRunningExecutorServiceBridge, DisposableBean {

    private final ExecutorService executorService = Executors.newFixedThreadPool(10);
    private final LongRunningExecutorRegistryBridge63 executorRegistry;
    private final JiraSafeThreadService jiraSafeThreadService;

    @Autowired
    public LongRunningExecutorServiceBridge63(LongRunningExecutorRegistryBridge63 executorRegistry,
                                              JiraSafeThreadService jiraSafeThreadService) {
        this.executorRegistry = executorRegistry;
        this.jiraSafeThreadService = jiraSafeThreadService;
    }

    @Override
    public void execute(String key, String payload) throws Exception {
        Map<String, LongRunningTaskProvider> longRunningTaskProviders = executorRegistry.getLongRunningTaskProviders();

        // An unknown key fails at once with an exception instead of yielding a null provider.
        if (!longRunningTaskProviders.containsKey(key)) {
            throw new UnregisteredLongRunningTaskProviderException();
        }

        Runnable task = longRunningTaskProviders.get(key).getLongRunningTask(payload);
        jiraSafeThreadService.execute(executorService, task);
    }

    @Override
    public void destroy() {
        // shutdown lets queued and running tasks finish but accepts no new ones.
        executorService.shutdown();
    }
}
