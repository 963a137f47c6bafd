/*
 * Gives tests Jersey client request builders for a URI, against ordinary or admin resources.
 */
package com.alnono.roadmap.testserver;

import com.sun.jersey.api.client.WebResource;

public interface ITestServerAccessor
{

    WebResource.Builder resource( final String uri );

    WebResource.Builder adminResource( final String uri );

}
