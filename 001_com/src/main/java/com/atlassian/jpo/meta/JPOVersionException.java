package com.atlassian.jpo.meta;

/**
 * Exception thrown if version could not be parsed.
 */
public class JPOVersionException extends Exception {
  /**
   * Constructs an JPOVersionException with given version.
   *
   * @param version which could not be parsed
   */
  public JPOVersionException(final String version) {
    // String.format prints a null version as 'null', so the message is built even when no version
    // was read.
    super(String.format("Invalid version '%s'.", version));
  }

  /**
   * Constructs an JPOVersionException with given version and cause.
   *
   * @param version which could not be parsed
   * @param cause   of the exception
   */
  public JPOVersionException(final String version, Throwable cause) {
    super(String.format("Invalid version '%s'.", version), cause);
  }

}
