/*
 * Reads build.properties from the classpath once, in the constructor, and exposes the parsed
 * version and build timestamp through the two getters. Exceptions thrown while loading or parsing
 * are logged as warnings and not rethrown; the version then falls back to one built from 0, 0, 0
 * and "Unknown".
 */
package com.atlassian.jpo.meta;

import com.atlassian.pocketknife.api.logging.Log;

import java.io.InputStream;
import java.util.Properties;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.springframework.stereotype.Component;

/**
 * Gives access to the current build information of JPO.
 */
@Component("com.atlassian.jpo.meta.PluginMetaData")
public class PluginMetaData {
  private static final Log LOGGER = Log.with(PluginMetaData.class);
  private final JPOVersion version;
  private final DateTime buildTimestamp;

  /**
   * Default constructor.
   * Loads the details from build.properties
   */
  public PluginMetaData() {
    JPOVersion localVersion = null;
    // Stays null if anything in the try block fails, so getBuildTimestamp can return null.
    DateTime localBuildTimestamp = null;
    InputStream in = null;
    try {
      final Properties properties = new Properties();
      in = PluginMetaData.class.getResourceAsStream("/build.properties");
      properties.load(in);

      final String version = properties.getProperty("version");
      localVersion = new JPOVersion(version);
      // If the version parsed but the timestamp is missing or malformed, the catch block still
      // replaces localVersion with the fallback, so the parsed version is discarded.
      localBuildTimestamp = ISODateTimeFormat.dateTime()
              .parseDateTime(properties.getProperty("timestamp"));
    } catch (Exception e) {
      LOGGER.warn("Could not retrieve information from file build.properties.");
      // Exceptions without a message are logged by class name instead of with a stack trace.
      if (e.getMessage() != null) {
        LOGGER.exception(e, Log.LogLevel.WARN);
      } else {
        LOGGER.warn(e.getClass().getCanonicalName());
      }
      localVersion = new JPOVersion(0, 0, 0, "Unknown");
    } finally {
      try {
        if (in != null) {
          in.close();
        }
      } catch (Exception e) {
        LOGGER.warn("Could not retrieve build number from file build.properties.");
        LOGGER.exception(e, Log.LogLevel.WARN);
      }
    }
    // Assigned after the try, catch and finally blocks so each final field is set exactly once.
    this.buildTimestamp = localBuildTimestamp;
    this.version = localVersion;
  }

  /**
   * Returns the build timestamp.
   *
   * @return Build timestamp
   */
  public DateTime getBuildTimestamp() {
    return this.buildTimestamp;
  }

  /**
   * Returns the version.
   *
   * @return Version
   */
  public JPOVersion getVersion() {
    return this.version;
  }
}
