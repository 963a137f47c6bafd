package com.atlassian.jpo.rest.service.common;

import com.atlassian.jpo.rest.provider.GsonEntity;

import java.util.HashMap;

/**
 * Extension of {@link HashMap} that implements {@link GsonEntity} to signal it
 * is supported by the JPO GSON provider.
 */
public class GsonHashMap<T, U> extends HashMap<T, U> implements GsonEntity {
}
