package com.atlassian.jpo.common.validation;

import com.atlassian.pocketknife.api.logging.Log;
import com.google.common.base.Optional;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * One-stop shop for common validation tasks.
 */
public abstract class Validation
{
    private static final Log LOGGER = Log.with(Validation.class);

    private Validation()
    {
    }

    /**
     * Asserts an element is not null, and then returns that element.
     * Throws a {@link com.atlassian.jpo.common.validation.DataValidationException}
     * if the element is null.
     * @param element The element to control.
     * @return The element, never null.
     */
    public static <T> T notNull(T element) throws DataValidationException
    {
        if (element == null)
        {
            throw new DataValidationException("element must not be null");
        }
        return element;
    }

    /**
     * Methods that operate on Iterable objects.
     */
    public static abstract class Iterables
    {

        private Iterables()
        {
        }

        /**
         * Asserts an iterable is both not null and not empty, and then returns that iterables.
         * Throws a {@link com.atlassian.jpo.common.validation.DataValidationException } if the iterable is either null or empty.
         * @param element The iterable to control.
         * @return The iterable, never null.
         */
        public static <T extends Iterable<?>> T notNullOrEmpty(T element) throws DataValidationException
        {
            if (element == null)
            {
                throw new DataValidationException("element must not be null");
            }
            // Only the first element is requested, so the cost does not grow with size.
            if (!element.iterator().hasNext())
            {
                throw new DataValidationException("element must not be empty");
            }
            return element;
        }

    }

    /**
     * Methods that operate on Numbers.
     */
    public static abstract class Numbers
    {

        private Numbers()
        {
        }

        /**
         * An absent value passes and only a present value below zero is rejected. NaN also passes,
         * since it is not less than zero.
         */
        public static Optional<Double> notNegative(Optional<Double> number) throws DataValidationException
        {
            if (number.isPresent() && number.get() < 0)
            {
                throw new DataValidationException("number cannot be negative: "+number);
            }
            return number;
        }

        /**
         * Same rule for longs: an absent value passes.
         */
        public static Optional<Long> notNegativeLong(Optional<Long> number) throws DataValidationException
        {
            if (number.isPresent() && number.get() < 0)
            {
                throw new DataValidationException("number cannot be negative: "+number);
            }
            return number;
        }

        /**
         * Zero is allowed; only values below zero are rejected.
         */
        public static long notNegative(long number) throws DataValidationException
        {
            if (number < 0)
            {
                throw new DataValidationException("number cannot be negative: "+number);
            }
            return number;
        }
    }

    /**
     * Methods that operate on strings.
     */
    public static abstract class Strings
    {

        private Strings()
        {
        }

        /**
         * Returns the String passed in as an argument if it is not null and not empty.
         *
         * @param string The String.
         * @return The input argument (for chaining), if all's well.
         * @throws com.atlassian.jpo.common.validation.DataValidationException
         *          If the String is "null" or "".
         */
        public static String notNullOrEmpty(String string) throws DataValidationException
        {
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
         * Returns the String passed in as an argument if its length does not exceed the length limit.
         *
         * @param string The String.
         * @param length The maximum allowed length.
         * @return The input argument (for chaining), if all's well.
         * @throws com.atlassian.jpo.common.validation.DataValidationException
         *          If the String is longer than the length.
         */
        public static String notLongerThan(String string, long length) throws DataValidationException
        {
            // The string must not be null. Length counts UTF-16 chars, so a character outside the
            // Basic Multilingual Plane counts as 2. A length equal to the limit passes.
            if (string.length() > length)
            {
                throw new DataValidationException(String.format("string too long: %s", string));
            }
            else
            {
                return string;
            }
        }

        /**
         * Returns the String passed in as an argument if its length is between two limits.
         *
         * @param string    The String.
         * @param minLength The minimum length.
         * @param maxLength The maximum allowed length.
         * @return The input argument (for chaining), if all's well.
         * @throws com.atlassian.jpo.common.validation.DataValidationException
         *          If the String is outside the range.
         */
        public static String inRange(String string, long minLength, long maxLength) throws DataValidationException
        {
            // Both bounds are inclusive. With 2 and 5, "ab" and "abcde" pass and "a" fails.
            if (string.length() >= minLength && string.length() <= maxLength)
            {
                return string;
            }
            else
            {
                throw new DataValidationException(String.format("string outside of range: %s", string));
            }
        }

        /**
         * Checks if a String is parsable into an integer.
         *
         * @param string The String.
         * @throws DataValidationException If the String cannot be properly parsed.
         */
        public static void integer(String string) throws DataValidationException
        {
            try
            {
                // Parsed as a long, so values beyond int range pass. A leading plus sign is
                // accepted. Null, blank, padded or decimal strings throw NumberFormatException and
                // fail.
                Long.parseLong(string);
            }
            catch (NumberFormatException e)
            {
                throw new DataValidationException("invalid number: " + string);
            }
        }
    }

    public static abstract class Optionals
    {

        private Optionals()
        {
        }

        /**
         * Fails when none are present or when more than one is. With no arguments the count is 0,
         * so it always throws.
         */
        public static void exactlyOneElementPresent(Optional<?>... elements) throws DataValidationException
        {
            int count = 0;
            for (Optional<?> element : elements)
            {
                if (element.isPresent())
                {
                    count++;
                }
            }
            if (count != 1)
            {
                throw new DataValidationException("exactly one element must not be absent.");
            }
        }
    }

    public static abstract class Fields
    {

        private Fields()
        {
        }

        /**
         * Scans only the fields declared directly on objectType, not inherited ones. A field of
         * propertyType or any subtype matches. It returns at the first non-null match and throws
         * if none is found, including when no field matches.
         */
        public static <T> void atLeastOneFieldNotNullByType(T element, Class<T> objectType, Class<?> propertyType) throws DataValidationException
        {
            Field[] fields = objectType.getDeclaredFields();
            for (Field field : fields)
            {
                if (propertyType.isAssignableFrom(field.getType()))
                {
                    // Needed to read private fields.
                    field.setAccessible(true);
                    try
                    {
                        if (field.get(element) != null)
                        {
                            return;
                        }
                    }
                    catch (IllegalAccessException ignore)
                    {
                        // An unreadable field is logged and treated as null, and the scan moves
                        // on.
                        LOGGER.warnDebug(ignore, "Unable to execute validation.");
                    }
                }
            }
            throw new DataValidationException("one or more fields must not be null.");
        }

        /**
         * Same rule, but it selects fields by annotation. Only annotations retained at runtime are
         * visible to getAnnotation.
         */
        public static <T, U extends Annotation> void atLeastOneFieldNotNullByAnnotation(T element, Class<T> objectType, Class<U> propertyAnnotationType) throws DataValidationException
        {
            Field[] fields = objectType.getDeclaredFields();
            for (Field field : fields)
            {
                if (field.getAnnotation(propertyAnnotationType) != null)
                {
                    field.setAccessible(true);
                    try
                    {
                        if (field.get(element) != null)
                        {
                            return;
                        }
                    }
                    catch (IllegalAccessException ignore)
                    {
                        LOGGER.warnDebug(ignore, "Unable to execute validation.");
                    }
                }
            }
            throw new DataValidationException("one or more fields must not be null.");
        }

        /**
         * Throws at the first null field of a matching type. With no matching fields it passes.
         * Inherited fields are not checked, while static fields are.
         */
        public static <T> void allFieldsNotNullByType(T element, Class<T> objectType, Class<?> propertyType) throws DataValidationException
        {
            Field[] fields = objectType.getDeclaredFields();
            for (Field field : fields)
            {
                if (propertyType.isAssignableFrom(field.getType()))
                {
                    field.setAccessible(true);
                    try
                    {
                        if (field.get(element) == null)
                        {
                            throw new DataValidationException("all fields must not be null.");
                        }
                    }
                    catch (IllegalAccessException e)
                    {
                        // An unreadable field is logged and skipped, so it does not count as null.
                        LOGGER.warnDebug(e, "Unable to execute validation.");
                    }
                }
            }
        }

    }

}
