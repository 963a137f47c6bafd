/*
 * Argument type for creating a skill; it declares no methods.
 */
package com.atlassian.jpo.env.skills;

public interface EnvironmentCreateSkillRequest
{
}
