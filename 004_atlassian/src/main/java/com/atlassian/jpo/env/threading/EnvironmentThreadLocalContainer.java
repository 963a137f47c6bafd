package com.atlassian.jpo.env.threading;

/**
 * Thread-local state taken from one thread to be put in place on another.
 */
public interface EnvironmentThreadLocalContainer
{
}
