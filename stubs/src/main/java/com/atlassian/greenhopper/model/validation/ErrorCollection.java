// Stand-in for the agile add-on's error collection: the message keys of the errors a service call reported.
package com.atlassian.greenhopper.model.validation;

import java.util.ArrayList;
import java.util.List;

public class ErrorCollection
{
    private final List<ErrorItem> errors = new ArrayList<ErrorItem>();

    public ErrorCollection addError(String messageKey)
    {
        errors.add(new ErrorItem(messageKey));
        return this;
    }

    public List<ErrorItem> getErrors()
    {
        return errors;
    }

    public boolean hasErrors()
    {
        return !errors.isEmpty();
    }

    @Override
    public String toString()
    {
        return errors.toString();
    }

    public static class ErrorItem
    {
        private final String messageKey;

        public ErrorItem(String messageKey)
        {
            this.messageKey = messageKey;
        }

        public String getMessageKey()
        {
            return messageKey;
        }

        @Override
        public String toString()
        {
            return messageKey;
        }
    }
}
