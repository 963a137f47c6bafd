/*
 * A Jersey servlet container, built from a ResourceConfig, that wraps each request in
 * DotJsonSupportiveServletRequestWrapper before normal dispatch. Paths ending in ".json" are
 * therefore matched without the suffix and handled as JSON.
 */
package com.alnono.roadmap.testserver;

import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class CustomServletContainer extends ServletContainer
{

    public CustomServletContainer( ResourceConfig config )
    {
        super( config );
    }

    @Override
    public void service( final ServletRequest req, final ServletResponse res ) throws ServletException, IOException
    {
        // The wrapper casts to HttpServletRequest, so a non-HTTP request fails with
        // ClassCastException here.
        super.service( new DotJsonSupportiveServletRequestWrapper( req ), res );
    }

}
