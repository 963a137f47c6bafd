/*
 * Scans a Jersey resource method's parameters once, in the constructor, and records whether the
 * method asks for a database context, an entity context or a bulk entity context. The request
 * dispatcher later reads these stored flags. getEntityParam returns the EntityParam annotation of
 * whichever entity parameter is present.
 */
package com.alnono.roadmap.common.handlers;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.sun.jersey.api.model.AbstractResourceMethod;
import com.sun.jersey.api.model.Parameter;

import java.lang.annotation.Annotation;
import java.util.List;

import javax.ws.rs.core.Context;

public class ContextAwareAnnotations {

	private final AbstractResourceMethod abstractResourceMethod;

	private final boolean requiresDb;

	private final Optional<Parameter> entityContextParameter;

	private final Optional<Parameter> bulkEntityContextParameter;

	public ContextAwareAnnotations(AbstractResourceMethod abstractResourceMethod) {
		this.abstractResourceMethod = abstractResourceMethod;

		// A database context counts only when the parameter has type DatabaseContext and also
		// carries @Context.
		Optional<Parameter> dbContextParameter = getParameter(DatabaseContext.class, Context.class);
		requiresDb = dbContextParameter.isPresent();

		entityContextParameter = getParameter(EntityContext.class, EntityParam.class);
		bulkEntityContextParameter = getParameter(BulkEntityContext.class, EntityParam.class);
	}

	public boolean requiresDatabase() {
		return requiresDb;
	}

	public boolean requiresEntityContext() {
		return entityContextParameter.isPresent();
	}

	public boolean requiresBulkEntityContext() {
		return bulkEntityContextParameter.isPresent();
	}

	public EntityParam getEntityParam() {
		// Exactly one of the two entity parameters must be present; having both or neither throws.
		if (requiresEntityContext() && requiresBulkEntityContext()) {
			throw new BadDeveloperException(
					"Bad developer. Cannot require both entity context and bulk entity context.");
		} else if (requiresEntityContext()) {

			return entityContextParameter.get().getAnnotation(EntityParam.class);

		} else if (requiresBulkEntityContext()) {

			return bulkEntityContextParameter.get().getAnnotation(EntityParam.class);

		} else {
			throw new BadDeveloperException("Bad developer. Don't call getEntityParam unless you requested one!");
		}
	}

	private Optional<Parameter> getParameter(Class<?> type, Class<? extends Annotation> annotation) {

		List<Parameter> parameterList = Lists.newArrayList();
		for (Parameter parameter : abstractResourceMethod.getParameters()) {

			// The class test uses ==, so only parameters declared with exactly this type match,
			// not subtypes.
			if (parameter.getParameterClass() == type && parameter.isAnnotationPresent(annotation)) {
				parameterList.add(parameter);
			}
		}

		// More than one match throws, so callers can rely on at most one. For example, two
		// EntityContext parameters that both carry EntityParam fail as soon as this object is
		// built.
		if (parameterList.size() > 1) {
			throw new BadDeveloperException("Bad developer. Multiple parameters for type " + type.getSimpleName()
					+ " and annotation " + annotation.getSimpleName());
		}

		if (parameterList.size() == 0) {
			return Optional.absent();
		}
		return Optional.of(parameterList.get(0));
	}
}
