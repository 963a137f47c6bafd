package com.alnono.roadmap.common.rest.exceptions;

/**
 * Tells about the server the application runs on.
 */
public interface ServerInfoProvider {

    RestServerInfo current();
}
