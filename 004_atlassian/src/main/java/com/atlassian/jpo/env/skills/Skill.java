/*
 * A skill with an id, a title and a flag for whether it is shareable.
 */
package com.atlassian.jpo.env.skills;

public interface Skill
{
    long getId();

    String getTitle();

    boolean isShareable();
}
