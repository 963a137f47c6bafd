/*
 * Operation that runs through perform and can undo itself through rollback.
 */
package com.atlassian.jpo.common.transaction;

public interface Rollbackable<T>
{
    T perform() throws Exception;

    void rollback() throws Exception;
}
