// Stand-in for the host's pocketknife 2 database accessor: runs a callback in one transaction.
package com.atlassian.pocketknife.api.querydsl;

import java.util.function.Function;

public interface DatabaseAccessor
{
    <T> T run(Function<DatabaseConnection, T> callback);
}
