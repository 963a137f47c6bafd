// Stand-in for the host's SAL transaction callback: work to run inside one transaction.
package com.atlassian.sal.api.transaction;

public interface TransactionCallback<T>
{
    T doInTransaction();
}
