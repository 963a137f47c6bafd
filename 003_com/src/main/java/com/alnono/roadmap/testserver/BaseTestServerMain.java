/*
 * Base for launchers that start the test server from command-line style arguments. A TestServer is
 * created at construction. start takes the port from the first argument or defaults to 9898, and
 * runs the server with a callback that logs success or failure.
 */
package com.alnono.roadmap.testserver;

import com.atlassian.pocketknife.api.logging.Log;
import com.alnono.roadmap.common.data.persistence.PersistenceException;

public abstract class BaseTestServerMain
{

    private static final Log LOGGER = Log.with( BaseTestServerMain.class );

    protected final TestServer testServer;

    public BaseTestServerMain() throws PersistenceException
    {
        this.testServer = new TestServer();
    }

    /**
     * Returns as soon as run has started the server thread, so the server may not be listening
     * yet. A non-numeric first argument throws NumberFormatException before anything starts.
     */
    public TestServer start( final String... args ) throws Exception
    {
        int port = 9898;
        if ( args.length > 0 )
        {
            port = Integer.parseInt( args[0] );
        }
    
        testServer.run( port, new ITestServerCallback()
        {

            @Override
            public void started()
            {
                LOGGER.info( "Test server has been started. Press any key to close..." );
            }

            @Override
            public void failed()
            {
                LOGGER.error( "Test server startup failed!" );
            }

            // This launcher holds no port reservation, so there is nothing to release before Jetty
            // binds.
            @Override
            public void closePortReservation() throws Exception
            {
            }
        } );

        LOGGER.info( "Starting test server (port '" + port + "')..." );
        
        return testServer;
    }

}
