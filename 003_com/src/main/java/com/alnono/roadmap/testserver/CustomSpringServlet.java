/*
 * A Spring-backed Jersey servlet that applies the same ".json" request wrapping before dispatch.
 * TestServer mounts three of these, one per resource package.
 */
package com.alnono.roadmap.testserver;

import com.sun.jersey.spi.spring.container.servlet.SpringServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class CustomSpringServlet extends SpringServlet
{

    @Override
    public void service( final ServletRequest req, final ServletResponse res ) throws ServletException, IOException
    {
        super.service( new DotJsonSupportiveServletRequestWrapper( req ), res );
    }

}
