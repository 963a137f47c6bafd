/*
 * A Spring bean keyed by its class name that reports the current time as epoch milliseconds, read
 * through Joda-Time.
 */
package com.atlassian.jpo.env.meta;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.springframework.stereotype.Component;

@Component(DevMetaInformationService.KEY)
class DevMetaInformationService implements EnvironmentMetaInformationService
{
    public static final String KEY =
            "com.atlassian.jpo.env.meta.DevMetaInformationService";

    @Override
    public long getCurrentTimeInUTC()
    {
        // Epoch milliseconds do not depend on the time zone, so the UTC zone leaves the returned
        // number unchanged.
        return new DateTime(DateTimeZone.UTC).getMillis();
    }
}
