// Stand-in for the host's pocketknife connection primer.
package com.atlassian.pocketknife.api.querydsl;

import java.sql.Connection;

public interface ConnectionPrimer
{
    Connection prime(Connection connection);
}
