package com.alnono.util;

/**
 * Something that carries a string id, unique among the elements it is grouped with.
 */
public interface IIdentifiable {

    String getId();
}
