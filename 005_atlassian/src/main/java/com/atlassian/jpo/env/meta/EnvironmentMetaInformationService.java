/*
 * Contract returning the current time as a long, in UTC per its name.
 */
package com.atlassian.jpo.env.meta;

public interface EnvironmentMetaInformationService {

    long getCurrentTimeInUTC();
}
