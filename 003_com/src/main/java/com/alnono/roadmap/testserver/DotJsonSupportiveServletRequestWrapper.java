/*
 * Lets a client ask for JSON by ending the path with ".json". When the unwrapped path info ends
 * that way, the wrapper reports Accept and Content-Type as application/json. It also removes the
 * suffix from the request URI and the path info. The decision is made once, in the constructor,
 * and every override reads that flag.
 */
package com.alnono.roadmap.testserver;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Enumeration;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class DotJsonSupportiveServletRequestWrapper extends HttpServletRequestWrapper
{

    private final boolean isDotJson;

    public DotJsonSupportiveServletRequestWrapper( final ServletRequest request )
    {
        super( (HttpServletRequest) request );
        // This reads the wrapped request's raw path, because the overridden getPathInfo would
        // already have the suffix removed.
        final String pathInfo = super.getPathInfo();
        if ( pathInfo != null && pathInfo.endsWith( ".json" ) )
        {
            isDotJson = true;
        }
        else
        {
            isDotJson = false;
        }
    }

    /**
     * Only the two content headers are replaced, and only for ".json" paths; all other lookups go
     * to the wrapped request.
     */
    @Override
    public Enumeration getHeaders( final String name )
    {
        if ( "Accept".equals( name ) && isDotJson )
        {
            return Collections.enumeration( Lists.newArrayList( "application/json" ) );
        }
        else if ( "Content-Type".equals( name ) && isDotJson )
        {
            return Collections.enumeration( Lists.newArrayList( "application/json" ) );
        }

        return super.getHeaders( name );
    }

    @Override
    public String getRequestURI()
    {
        return stripJsonPostfix( super.getRequestURI() );
    }

    @Override
    public String getPathInfo()
    {
        return stripJsonPostfix( super.getPathInfo() );
    }

    /**
     * Only the last ".json" is cut off, so "/a.json/b.json" becomes "/a.json/b". The flag is set
     * only when the path info ends in ".json", so the path info is never null on that branch.
     */
    private String stripJsonPostfix( final String raw )
    {
        return isDotJson ? raw.substring( 0, raw.lastIndexOf( ".json" ) ) : raw;
    }
}
