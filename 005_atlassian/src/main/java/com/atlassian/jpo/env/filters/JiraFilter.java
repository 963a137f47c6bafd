/*
 * Minimal filter view exposing only its numeric id and name.
 */
package com.atlassian.jpo.env.filters;

public interface JiraFilter {

    long getId();

    String getName();

}
