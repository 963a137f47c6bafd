package com.alnono.roadmap.common.rest.common;

/**
 * An entity a REST request names does not exist.
 */
public class EntityNotFoundException extends Exception {
}
