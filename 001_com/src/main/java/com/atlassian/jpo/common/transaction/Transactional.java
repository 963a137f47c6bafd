/*
 * Rollbackable that also needs an explicit commit when its transaction succeeds.
 */
package com.atlassian.jpo.common.transaction;

public interface Transactional<T> extends Rollbackable<T>
{
    void commit() throws Exception;
}
