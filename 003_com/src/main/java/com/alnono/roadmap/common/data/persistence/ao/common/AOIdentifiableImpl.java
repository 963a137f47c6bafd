/*
 * Adapts an AOIdentifiable row to the IIdentifiable interface by passing id and version through to
 * the wrapped data object. The integer row id is returned as its decimal string, so an id of 42
 * becomes "42". Subclasses assign relations through setExplicitRelation, which hands the cast row
 * to a callback that writes it onto their own data.
 */
package com.alnono.roadmap.common.data.persistence.ao.common;

import com.alnono.roadmap.common.data.entities.common.IIdentifiable;

public abstract class AOIdentifiableImpl<TEntityType extends IIdentifiable> implements IIdentifiable {

    private final AOIdentifiable data;

    public AOIdentifiableImpl(AOIdentifiable data) {
        this.data = data;
    }

    @Override
    public String getId() {
        return String.valueOf(data.getIntegerId());
    }

    @Override
    public Long getVersion() {
        return data.getVersion();
    }

    @Override
    public void setVersion(Long version) {
        data.setVersion(version);
    }

    protected <TRelationEntityType extends IIdentifiable, TAORelationEntityType extends AOIdentifiable> void setExplicitRelation(
            TRelationEntityType relation, Class<TAORelationEntityType> aoRelationClazz,
            IRelationCallback<TAORelationEntityType> callback) {

        // A null relation still reaches the callback as null, so the caller clears the link
        // instead of skipping it.
        if (relation == null) {
            callback.apply(null);
            return;
        }

        try {
            // The isInstance check makes the cast below hold. A non-AO implementation is rejected
            // here, and this rejection, like any failure in the callback, is rewrapped by the
            // catch with the relation type's simple name.
            if (!aoRelationClazz.isInstance(relation)) {
                throw new RuntimeException("Trying to set non-AO relation for AO object.");
            }
            TAORelationEntityType dbRelation = (TAORelationEntityType) relation;
            callback.apply(dbRelation);
        } catch (Exception ex) {
            throw new RuntimeException("Failed to set explicit relation (Type '" + aoRelationClazz.getSimpleName() + "')",
                    ex);
        }
    }
    
    public interface IRelationCallback<TRelationEntityType extends AOIdentifiable> {
        public void apply(TRelationEntityType dbRelation);
    }
}
