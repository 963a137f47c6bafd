package com.atlassian.jpo.common.validation;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * Utility to perform validation.
 */
public abstract class Validation
{
    private static final Log LOGGER = Log.with(Validation.class);

    /**
     * Abstract with a private constructor, so it is never instantiated and is used only through
     * its static methods.
     */
    private Validation() {}

    /**
     * Validation operations on any object.
     *
     * @param element
     * @param <T>     Type of the given element.
     *
     * @return the given element if validation is successful.
     *
     * @throws DataValidationException if the given element is null.
     */
    public static <T> T notNull(T element) throws DataValidationException
    {
        if (element == null)
        {
            throw new DataValidationException("element must not be null");
        }
        // Returning the argument lets a check sit inline, as in an assignment of notNull(x).
        return element;
    }

    /**
     * Validation operations on {@link Iterable}.
     */
    public static abstract class Iterables
    {
        private Iterables() {}

        /**
         * @param element
         * @param <T>
         *
         * @return the given element, if it is not null or empty.
         *
         * @throws DataValidationException if the given element is null or empty.
         */
        public static <T extends Iterable<?>> T notNullOrEmpty(T element) throws DataValidationException
        {
            if (element == null)
            {
                throw new DataValidationException("element must not be null");
            }
            // Emptiness is tested by asking for an iterator, so any Iterable works without a size.
            if (!element.iterator().hasNext())
            {
                throw new DataValidationException("element must not be empty");
            }
            return element;
        }
    }

    /**
     * Validation operations on {@link Number}.
     */
    public static abstract class Numbers
    {
        private Numbers() {}

        /**
         * @param number
         *
         * @return the given number, if not negative
         *
         * @throws DataValidationException if the given number is negative
         */
        public static Optional<Double> notNegative(final Optional<Double> number) throws DataValidationException
        {
            // An absent value passes. NaN and -0.0 also pass, since neither compares below 0.0. A
            // null Optional throws NullPointerException, not this exception.
            if (number.isPresent() && number.get() < 0.0d)
            {
                throw new DataValidationException("number cannot be negative: " + number);
            }
            return number;
        }

        /**
         * @param number
         *
         * @return the given number, if not negative
         *
         * @throws DataValidationException if the given number is negative
         */
        public static Optional<Long> notNegativeLong(final Optional<Long> number) throws DataValidationException
        {
            // The long is widened to double for the comparison. The sign is kept, so this gives
            // the same result as comparing with 0.
            if (number.isPresent() && number.get() < 0.0d)
            {
                throw new DataValidationException("number cannot be negative: " + number);
            }
            return number;
        }

        /**
         * @param number
         *
         * @return the given number, if not negative
         *
         * @throws DataValidationException if the given number is negative
         */
        public static long notNegative(long number) throws DataValidationException
        {
            if (number < 0l)
            {
                throw new DataValidationException("number cannot be negative: " + number);
            }
            return number;
        }
    }

    /**
     * Validation operations on {@link String}.
     */
    public static abstract class Strings
    {
        private Strings() {}

        /**
         * @param string
         *
         * @return the given string, if it is not null or empty.
         *
         * @throws DataValidationException if the given string is null or empty.
         */
        public static String notNullOrEmpty(String string) throws DataValidationException
        {
            // Null is checked before length() so that null gives this exception. Whitespace-only
            // strings pass.
            if (string == null)
            {
                throw new DataValidationException("string must not be null");
            }
            if (string.length() == 0)
            {
                throw new DataValidationException("string must not be empty");
            }
            return string;
        }

        /**
         * Ensures string length is in the allowed range.
         *
         * @param string
         * @param maxAllowedLength maximum allowed length
         *
         * @return the given string
         *
         * @throws DataValidationException if the given string is longer than the max allowed length
         */
        public static String notLongerThan(String string, long maxAllowedLength) throws DataValidationException
        {
            // A null string throws NullPointerException here. Length counts UTF-16 chars. The
            // whole string is copied into the message.
            if (string.length() > maxAllowedLength)
            {
                throw new DataValidationException(String.format("string too long: %s", string));
            }
            else
            {
                return string;
            }
        }

        /**
         * Ensures string length is in the allowed range.
         *
         * @param string
         * @param minLength minimum allowed length (inclusive)
         * @param maxLength maximum allowed length (inclusive)
         *
         * @return the given string
         *
         * @throws DataValidationException if the given string is outside the range
         */
        public static String inRange(String string, long minLength, long maxLength) throws DataValidationException
        {
            // Both bounds are inclusive. With min 2 and max 5, "ab" and "abcde" pass, while "a"
            // and "abcdef" fail. If min is greater than max, every string fails.
            if (string.length() < minLength || string.length() > maxLength)
            {
                throw new DataValidationException(String.format("string outside of range: %s", string));
            }
            else
            {
                return string;
            }
        }

        /**
         * Only checks that the string parses; the value is discarded. A leading sign is accepted.
         * Spaces, decimals and values beyond the long range, such as "9223372036854775808", fail.
         * Null also fails, since parseLong throws NumberFormatException for it.
         */
        public static void integer(String str) throws DataValidationException {
            try {
                Long.parseLong(str);

            } catch (NumberFormatException e) {
                throw new DataValidationException("invalid number: " + str);
            }
        }
    }

    /**
     * Validation operations on {@link Optional}.
     */
    public static abstract class Optionals
    {
        private Optionals() {}

        /**
         * Checks that exactly one element is present.
         *
         * @param elements the array of {@link Optional}.
         *
         * @throws DataValidationException if the not exactly one element is present.
         */
        public static void exactlyOneElementPresent(Optional<?>... elements) throws DataValidationException
        {
            // Calling with no arguments gives a count of 0 and throws. A null entry in the array
            // throws NullPointerException.
            int count = 0;
            for (Optional<?> element : elements)
            {
                if (element.isPresent())
                {
                    count++;
                }
            }
            // Exactly one element must be present, otherwise we have a problem.
            if (count != 1)
            {
                throw new DataValidationException("exactly one element must not be absent.");
            }
        }

        /**
         * Checks that at least one element is present.
         *
         * @param elements the array of {@link Optional}.
         *
         * @throws DataValidationException if the no elements are present.
         */
        public static void atLeastOneElementPresent(Optional<?>... elements) throws DataValidationException
        {
            // Stops at the first present element. An empty argument list falls through to the
            // exception.
            for (Optional<?> element : elements)
            {
                if (element.isPresent())
                {
                    return;
                }
            }
            // At least one element must be present, otherwise we have a problem.
            throw new DataValidationException("at least one element must be present");
        }
    }

    /**
     * Validation operations on Object properties.
     */
    public static abstract class Fields
    {
        private Fields() {}

        /**
         * Ensures that at least one field belonging to the given object which is also of the declared property type
         * is not null.
         *
         * @param element the object being checked
         * @param objectType class hosting the properties to be checked
         * @param propertyType type to be checked for non-null values
         * @param <T> Type of the given object
         *
         * @throws DataValidationException if there are no non-null values of an object of the given property type.
         */
        public static <T> void atLeastOneFieldNotNullByType(T element, Class<T> objectType, Class<?> propertyType) throws DataValidationException
        {
            // getDeclaredFields covers only this class, not its superclasses. It includes static
            // fields, whose value ignores the element. A field matches when its type is the
            // property type or a subtype. Primitive fields never match a reference type.
            final Field[] fields = objectType.getDeclaredFields();
            for (Field field : fields)
            {
                if (propertyType.isAssignableFrom(field.getType()))
                {
                    // Needed so private fields can be read.
                    field.setAccessible(true);
                    try
                    {
                        final Object elementField = field.get(element);
                        if (elementField != null)
                        {
                            return;
                        }
                    }
                    catch (IllegalAccessException e)
                    {
                        // An unreadable field is skipped and the search goes on. If no readable
                        // field is non-null, the method throws.
                        LOGGER.warnDebug(e, "Unable to execute validation.");
                    }
                }
            }
            // Also reached when no field has a matching type.
            throw new DataValidationException("one or more fields must not be null.");
        }

        /**
         * Ensures that at least one field belonging to the given object and annotated
         * is not null.
         *
         * @param element the object being checked
         * @param objectType class hosting the properties to be checked
         * @param propertyAnnotationType type to be checked for non-null values
         * @param <T> Type of the given object
         * @param <U> Type of the annotation
         *
         * @throws DataValidationException if there are no non-null values for annotated fields of an object of the given property type.
         */
        public static <T, U extends Annotation> void atLeastOneFieldNotNullByAnnotation(T element,
                                                                                        Class<T> objectType,
                                                                                        Class<U> propertyAnnotationType) throws DataValidationException
        {
            final Field[] fields = objectType.getDeclaredFields();
            for (Field field : fields)
            {
                // Only annotations with RUNTIME retention are visible here. With any other
                // retention no field matches and the method always throws.
                final Annotation annotation = field.getAnnotation(propertyAnnotationType);
                if (annotation != null)
                {
                    field.setAccessible(true);
                    try
                    {
                        final Object elementField = field.get(element);
                        if (elementField != null)
                        {
                            return;
                        }
                    }
                    catch (IllegalAccessException e)
                    {
                        LOGGER.warnDebug(e, "Unable to execute validation.");
                    }
                }
            }
            throw new DataValidationException("one or more fields must not be null.");
        }

        /**
         * Ensures that all fields belonging to the given object which are of the declared property type
         * are not null.
         *
         * @param element the object being checked
         * @param objectType class hosting the properties to be checked
         * @param propertyType type to be checked for non-null values
         * @param <T> Type of the given object
         *
         * @throws DataValidationException if there are null values of a matching object type.
         */
        public static <T> void allFieldsNotNullByType(T element, Class<T> objectType, Class<?> propertyType) throws DataValidationException
        {
            // Passes when no field has a matching type. It stops at the first null field.
            final Field[] fields = objectType.getDeclaredFields();
            for (Field field : fields)
            {
                if (propertyType.isAssignableFrom(field.getType()))
                {
                    field.setAccessible(true);
                    try
                    {
                        final Object elementField = field.get(element);
                        if (elementField == null)
                        {
                            // This exception is not caught by the catch below, so it reaches the
                            // caller.
                            throw new DataValidationException("all fields must not be null.");
                        }
                    }
                    catch (IllegalAccessException e)
                    {
                        // An unreadable field is only logged and so counts as not null.
                        LOGGER.warnDebug(e, "Unable to execute validation.");
                    }
                }
            }
        }
    }
}
