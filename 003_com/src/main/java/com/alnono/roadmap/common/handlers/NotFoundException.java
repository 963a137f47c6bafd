package com.alnono.roadmap.common.handlers;

/**
 * The entity of the request does not exist.
 */
public class NotFoundException extends Exception {
}
