package com.alnono.roadmap.common.extensions.threading;

import com.google.common.util.concurrent.ListeningExecutorService;

/**
 * An extension to obtain thread pools from the host.
 */
public interface ThreadPoolExtension {

    /**
     * A pool of the given size whose threads carry the given name.
     */
    ListeningExecutorService listeningExecutorService(String name, int threads);
}
