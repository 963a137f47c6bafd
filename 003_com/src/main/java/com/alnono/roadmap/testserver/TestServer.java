package com.alnono.roadmap.testserver;

import com.alnono.roadmap.common.data.persistence.PersistenceException;
import com.alnono.roadmap.common.permissions.PlanPermission;
import com.alnono.roadmap.common.permissions.PlanPermissionCheckResult;
import com.alnono.roadmap.common.permissions.PlanPermissions;
import com.alnono.roadmap.common.servlet.PlanExportServlet;
import com.sun.jersey.spi.spring.container.servlet.SpringServlet;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlets.CrossOriginFilter;
import org.mockito.Mockito;
import org.springframework.web.context.ContextLoaderListener;

/**
 * Runs an embedded Jetty server for tests on a background thread. It maps three Spring-backed
 * Jersey servlets by path, a plan export servlet with mocked allow-all permissions, and a CORS
 * filter over all paths. run starts the thread and returns. The thread builds the context, starts
 * Jetty, and then polls the running flag every 200 ms until stop clears it, after which Jetty is
 * stopped and destroyed. running and stopRequested are written by the caller's thread and read by
 * the server thread, which is why they are atomic.
 */
public class TestServer
{

    /**
     * Each servlet scans its own resource package plus CONTEXT_PACKAGE, joined with ';'.
     */
    public static final String REST_SERVICES_PACKAGE = "com.alnono.roadmap.common.rest.services";
    public static final String ADMIN_SERVICES_PACKAGE = "com.alnono.roadmap.common.rest.admin";
    public static final String TESTSERVER_SERVICES_PACKAGE = "com.alnono.roadmap.testserver.rest";
    public static final String CONTEXT_PACKAGE = "com.alnono.roadmap.testserver.context";

    private final AtomicBoolean running = new AtomicBoolean( false );

    /**
     * Records a stop that arrives before the server thread has set running. Otherwise
     * startServer's later running.set(true) would undo that stop.
     */
    private final AtomicBoolean stopRequested = new AtomicBoolean( false );

    /**
     * Held in a static field so the level set below is kept. java.util.logging keeps loggers only
     * weakly, and a collected logger would lose its level.
     */
    private static final Logger COM_SUN_JERSEY_LOGGER = Logger.getLogger( "com.sun.jersey" );

    /**
     * Null before the first run and again after stop.
     */
    private Integer port;

    static
    {
        COM_SUN_JERSEY_LOGGER.setLevel( Level.WARNING );
    }

    public TestServer() throws PersistenceException
    {
    }

    /**
     * Errors do not reach this caller. They go to callback.failed and end the server thread with a
     * RuntimeException. stopRequested is cleared before the thread starts, so a stop from an
     * earlier run cannot cancel this one.
     */
    public void run( final int port, final ITestServerCallback callback ) throws Exception
    {
        this.port = port;

        Thread t = new Thread( new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    startServer( port, callback );
                }
                catch ( Exception ex )
                {
                    if ( callback != null )
                    {
                        callback.failed();
                    }

                    throw new RuntimeException( ex );
                }
            }

        } );

        stopRequested.set( false );
        t.start();
    }

    /**
     * Only updates the flags. The server thread notices within about 200 ms and then stops Jetty.
     */
    public void stop()
    {
        port = null;
        // Clearing running ends the polling loop. Setting stopRequested covers a stop that lands
        // while Jetty is still starting.
        stopRequested.set( true );
        running.set( false );
    }

    public Integer getPort()
    {
        return port;
    }

    public boolean isRunning()
    {
        return running.get();
    }

    private void startServer( final int port, final ITestServerCallback callback ) throws Exception
    {
        final Server server = new Server( port );
        ServletContextHandler context = new ServletContextHandler( ServletContextHandler.SESSIONS );
        context.setContextPath( "/" );
        server.setHandler( context );
        // ContextLoaderListener loads this Spring XML as the root context, and the Spring servlets
        // resolve their resource beans from it.
        context.setInitParameter( "contextConfigLocation", "classpath:portfolioTestServerSpringContext.xml" );
        context.addEventListener( new ContextLoaderListener() );

        final SpringServlet testServerServlet = new CustomSpringServlet();
        final ServletHolder testServerHolder = new ServletHolder( testServerServlet );
        testServerHolder.setInitParameter( "com.sun.jersey.config.property.packages", TESTSERVER_SERVICES_PACKAGE
                + ';' + CONTEXT_PACKAGE );
        context.addServlet( testServerHolder, "/test-server/*" );

        final SpringServlet adminServlet = new CustomSpringServlet();
        final ServletHolder adminServletHolder = new ServletHolder( adminServlet );
        adminServletHolder.setInitParameter( "com.sun.jersey.config.property.packages", ADMIN_SERVICES_PACKAGE + ';'
                + CONTEXT_PACKAGE );
        context.addServlet( adminServletHolder, "/admin/*" );

        final SpringServlet restServlet = new CustomSpringServlet();
        final ServletHolder restServletHolder = new ServletHolder( restServlet );
        restServletHolder.setInitParameter( "com.sun.jersey.config.property.packages", REST_SERVICES_PACKAGE + ';'
                + CONTEXT_PACKAGE );
        context.addServlet( restServletHolder, "/*" );

        final ServletHolder exportServletHolder = new ServletHolder();

        //configure plan export servlet with permissions that always allow access
        final PlanPermissions exportServletPermissions = Mockito.mock( PlanPermissions.class );
        final PlanPermissionCheckResult checkResult = Mockito.mock( PlanPermissionCheckResult.class );
        Mockito.when( checkResult.isDenied() ).thenReturn( false );
        // Any plan ID with any permission gets a result whose isDenied is false, so every export
        // request is allowed.
        Mockito.when( exportServletPermissions.check( Mockito.anyString(), (PlanPermission) Mockito.anyVararg() ) ).thenReturn( checkResult );
        
        exportServletHolder.setServlet( new PlanExportServlet( exportServletPermissions ) );
        context.addServlet( exportServletHolder, "/plugins/servlet/portfolio/plans/export" );

        final FilterHolder filterHolder = new FilterHolder();
        filterHolder.setFilter( new CrossOriginFilter() );
        filterHolder.setInitParameter( "allowedMethods", "GET,POST,DELETE,PUT,PATCH,HEAD,OPTIONS,SEARCH" );
        // The CORS filter covers every path and every dispatcher type, including forwards,
        // includes and error dispatches.
        context.addFilter( filterHolder, "/*", EnumSet.allOf( DispatcherType.class ) );

        // Called just before Jetty binds, so whatever holds the port can free it in time for
        // server.start.
        if ( callback != null )
        {
            callback.closePortReservation();
        }

        try
        {
            // If start throws, the finally block still stops and destroys the server, and the
            // exception reaches run's handler.
            server.start();
            running.set( true );
            // Handles a stop issued while start was in progress: running is cleared again and the
            // loop below exits at once.
            if ( stopRequested.get() )
            {
                running.set( false );
            }

            if ( callback != null )
            {
                callback.started();
            }

            // The 200 ms sleep bounds how long a stop takes to be noticed.
            while ( running.get() )
            {
                Thread.sleep( 200 );
            }
        }
        finally
        {
            // Runs on every exit path, including interruption of the sleep.
            server.stop();
            server.destroy();
        }
        // Logged at WARNING so it still shows with Jersey's level set to WARNING above.
        COM_SUN_JERSEY_LOGGER.warning( "shutting down" );
    }

}
