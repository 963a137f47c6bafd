/*
 * A QEntityFactory whose tables are cascading entities; it adds no methods.
 */
package com.atlassian.jpo.common.schema;

public interface CascadingQEntityFactory<T extends CascadingQEntity> extends QEntityFactory<T>
{
}
