/*
 * Command-line entry point that starts the test server through the inherited start method, passing
 * its arguments on. The main thread then keeps looping until the server reports it is no longer
 * running.
 */
package com.alnono.roadmap.testserver;

import com.alnono.roadmap.common.data.persistence.PersistenceException;

public class TestServerMain extends BaseTestServerMain
{
    public TestServerMain() throws PersistenceException
    {
    }

    public static void main(final String... args) throws Exception
    {
        TestServer testServer = new TestServerMain().start(args);
        while (testServer.isRunning())
        {
            // as long as the flag is up...
        }
    }
}
