package com.alnono.roadmap.common.extensions.projects;

/**
 * The access to a host project a listing asks for: browsing its issues, or creating issues in it.
 */
public enum ProjectAccess {
    Browse, CreateIssues
}
