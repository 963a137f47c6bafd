/*
 * Entry point that starts the test server on a port taken from the first argument, or 9898 by
 * default. Before the server runs, it launches a MemoryThread with a limit of 500. main then loops
 * until the server stops running.
 */
package com.alnono.roadmap.testserver;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.persistence.PersistenceException;

public class TestServerMainMemory extends BaseTestServerMain
{
    private static final Log LOGGER = Log.with(TestServerMainMemory.class);
    private static final int DUMP_LIMIT = 500;

    public TestServerMainMemory() throws PersistenceException
    {
    }

    public static void main(final String... args) throws Exception {
        TestServer testServer = new TestServerMainMemory().start(args);
        while (testServer.isRunning())
        {
            // as long as the flag is up...
        }
    }

    @Override
    public TestServer start(final String... args) throws Exception {
        // Integer.parseInt throws NumberFormatException on a non-numeric first argument, so start
        // fails before any thread or server is started.
        int port = 9898;
        if (args.length > 0)
        {
            port = Integer.parseInt(args[0]);
        }

        Thread memoryThread = new MemoryThread(DUMP_LIMIT);
        memoryThread.start();

        // testServer is inherited from the base class. The callback only logs, and
        // closePortReservation does nothing here.
        testServer.run(port, new ITestServerCallback() {
            @Override
            public void started()
            {
                LOGGER.info("Test server has been started. Press any key to close...");
            }

            @Override
            public void failed()
            {
                LOGGER.error("Test server startup failed!");
            }

            @Override
            public void closePortReservation() throws Exception
            {
            }
        });

        LOGGER.info("Starting test server (port '" + port + "')...");
        return testServer;
    }

}
