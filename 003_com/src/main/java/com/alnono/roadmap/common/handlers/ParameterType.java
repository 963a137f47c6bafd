package com.alnono.roadmap.common.handlers;

/**
 * Where a request parameter named by EntityParam is read from.
 */
public enum ParameterType {
    Path, Query
}
