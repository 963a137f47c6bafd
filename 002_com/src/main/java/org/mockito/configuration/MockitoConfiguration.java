/*
 * Mockito picks up a class with this exact name and package from the classpath to change its
 * global defaults. Here, unstubbed mock methods declared to return Guava's Optional give
 * Optional.absent(); every other return type goes to ReturnsEmptyValues.
 */
package org.mockito.configuration;

import com.google.common.base.Optional;

import org.mockito.internal.stubbing.defaultanswers.ReturnsEmptyValues;
import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;

public class MockitoConfiguration extends DefaultMockitoConfiguration {

    /**
     * One shared Answer for all mocks; its only state is the delegate.
     */
    private final static Answer DEFAULT_ANSWER_WITH_OPTIONAL = new Answer() {

        private final ReturnsEmptyValues defaultAnswer = new ReturnsEmptyValues();

        @Override
        public Object answer(InvocationOnMock invocation) throws Throwable {
            final Class<?> returnType = invocation.getMethod().getReturnType();
            // Identity match, so only a declared return type of exactly
            // com.google.common.base.Optional gets absent().
            if (returnType == Optional.class) {
                return Optional.absent();
            } else {
                return defaultAnswer.answer(invocation);
            }
        }

    };

    @Override
    public Answer<Object> getDefaultAnswer() {
        return DEFAULT_ANSWER_WITH_OPTIONAL;
    }
}
