package com.atlassian.jpo.apis.plugins.service;

import com.atlassian.jira.bc.ServiceOutcome;

/**
 * A handler for JIRA services that use the ServiceOutcome return type.  A bit nasty but it allows us to get a service from a bundled
 * plugin and strong cast it externally as well as hiding all the ServiceOutcome checks from the callers.
 * <br/>
 * To use this:
 * <ol>
 * <li>1. Extend this class for each different JIRA service you want to use.  This should make the generification of this
 * class a little easier to follow. Eg. Extend JiraServiceOutcomeHandlerAction with a new project service call.</li>
 * <li>2. From a plugin that uses a bundle, call the extended JiraServiceOutcomeHandlerAction implementation against a BaseBundleServiceJiraServiceOutcomeHandler.</li>
 * <li>3. The handler wraps the JiraServiceOutcomeHandlerAction in an anonymous ServiceCallback. Inside its perform method,
 * the 3rd step is to get the ServiceOutcome generic object using the ServiceCallback's service argument.</li>
 * <li>4. The next step is to check whether the ServiceOutcome's getErrorCollection() holds error messages or field errors. If so, the
 * JiraServiceOutcomeHandlerAction's handleErrors(...) is called, which by default throws an exception. Otherwise the value
 * is picked up by calling getReturnedValue() on the ServiceOutcome, passed to the JiraServiceOutcomeHandlerAction's
 * getResult(...) and the result is returned.</li>
 * </ol>
 */
public abstract class JiraServiceOutcomeHandlerAction<TService, TServiceOutcomeValue, TRetVal>
{
    /**
     * This should call the actual JIRA service and get the ServiceOutcome object.  It should already be typed; no need to
     * strong cast anything.
     *
     * @param service The service object from a bundle using the ServiceCallback.
     * @return A fully typed version of the ServiceOutcome type already.
     */
    public abstract ServiceOutcome<TServiceOutcomeValue> getServiceOutcome(TService service);

    /**
     * The results of the perform method must be whatever the end caller of BaseBundleServiceJiraServiceOutcomeHandler.forServiceAccessor(...)
     * desires. This should fully handle any success scenarios now that the ServiceOutcome has been checked for errors.
     *
     * @param value the returned value of the ServiceOutcome.
     * @return the value that you really care about. Could be a complex generic list of a List-like object specific to your
     *         circumstances or a void type if the side effect of the call is all you care about.
     */
    public abstract TRetVal getResult(TServiceOutcomeValue value);

    /**
     * The default implementation is to throw a JIRA ErrorCollection as an Exception.  Subclasses can of course choose to represent
     * errors in a different way.
     *
     * @param serviceOutcomeWrapperThatError the ServiceOutcome that contains errors.
     * @throws JiraServiceOutcomeException wrapping the error messages of the ServiceOutcome.
     */
    public TRetVal handleErrors(ServiceOutcome<TServiceOutcomeValue> serviceOutcomeWrapperThatError) throws JiraServiceOutcomeException
    {
        // By default this always throws, so getResult is never reached for an outcome with error
        // messages or field errors. A subclass that overrides this to return a value lets
        // forServiceAccessor finish normally with that value instead. In that case the caller
        // cannot tell an error result from a success result unless the subclass encodes it. The
        // exception text holds every error message, joined in the order the collection lists them.
        throw JiraServiceOutcomeExceptionFactory.createExceptionForJiraServiceOutcome(serviceOutcomeWrapperThatError.getErrorCollection());
    }
}
