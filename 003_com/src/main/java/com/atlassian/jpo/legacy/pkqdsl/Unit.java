package com.atlassian.jpo.legacy.pkqdsl;

/**
 * A type denoting a querydsl path with no value.
 */
public enum Unit
{
    /**
     * The only value, used where a path needs a type but carries nothing.
     */
    VALUE
}
