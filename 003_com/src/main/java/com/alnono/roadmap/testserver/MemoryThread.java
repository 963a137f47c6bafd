/*
 * Background daemon thread that measures the used heap every five seconds, as total minus free
 * memory in whole MB. When that is above the limit, it logs a warning followed by the current
 * usage of each JVM memory pool. It loops until interrupted; an interrupt during the sleep ends
 * the loop, and the interrupt flag is set again.
 */
package com.alnono.roadmap.testserver;

import com.atlassian.pocketknife.api.logging.Log;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;

/**
 * Watches the heap of the test server: once the used heap passes the dump limit (in MB), the usage
 * of every memory pool is written to the log.
 */
public class MemoryThread extends Thread
{
    private static final Log LOGGER = Log.with( MemoryThread.class );
    private static final long MB = 1024L * 1024L;
    private static final long INTERVAL_MILLIS = 5000L;

    private final int dumpLimit;

    public MemoryThread( final int dumpLimit )
    {
        super( "test-server-memory" );
        this.dumpLimit = dumpLimit;
        // As a daemon the thread does not keep the JVM running once all other threads have ended.
        setDaemon( true );
    }

    @Override
    public void run()
    {
        try
        {
            while ( !isInterrupted() )
            {
                final Runtime runtime = Runtime.getRuntime();
                // Integer division drops the fraction, and the test below is strict, so with a
                // limit of 512 a use of 512.9 MB counts as 512 and logs nothing.
                final long usedMb = ( runtime.totalMemory() - runtime.freeMemory() ) / MB;
                if ( usedMb > dumpLimit )
                {
                    LOGGER.warn( "Used heap " + usedMb + " MB exceeds " + dumpLimit + " MB:" );
                    for ( MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans() )
                    {
                        LOGGER.warn( "  " + pool.getName() + ": " + pool.getUsage().getUsed() / MB + " MB" );
                    }
                }
                Thread.sleep( INTERVAL_MILLIS );
            }
        }
        catch ( InterruptedException e )
        {
            // Catching InterruptedException clears the flag, so it is set again here and stays
            // visible after run returns.
            Thread.currentThread().interrupt();
        }
    }
}
