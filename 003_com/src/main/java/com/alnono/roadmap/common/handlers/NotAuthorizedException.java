package com.alnono.roadmap.common.handlers;

/**
 * The current user lacks the permission the request needs.
 */
public class NotAuthorizedException extends Exception {
}
