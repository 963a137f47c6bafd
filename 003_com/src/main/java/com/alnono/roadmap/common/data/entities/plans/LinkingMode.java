/*
 * Ways of linking a plan; MultipleProjects is the only one.
 */
package com.alnono.roadmap.common.data.entities.plans;

public enum LinkingMode {
    MultipleProjects
}
