/*
 * Holds one process-wide Properties table, filled at class load from the classpath resource
 * valvivik-config.properties when it is present, and read through static typed getters that can
 * take defaults. A missing resource leaves the table empty. A read error is printed, and whatever
 * loaded before it is kept.
 */
package org.valvivik;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.BooleanUtils;

public final class Configure {

  private static Configure instance = new Configure();
  static {
    try {
      instance = new Configure();
      InputStream in = Configure.class.getResourceAsStream("/valvivik-config.properties");
      if (in != null)
        try {
          instance.properties.load(in);
        } finally {
          in.close();
        }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  private Properties properties = new Properties();

  public Properties getProperties() {
    return properties;
  }

  public static void setProperties(Properties properties) {
    instance.properties = properties;
  }

  public static Configure getInstance() {
    return instance;
  }

  public static String getString(final String key) {
    return instance.properties.getProperty(key);
  }

  /**
   * The default applies only when the key is absent from the table itself, because containsKey
   * ignores defaults chained inside the Properties object.
   */
  public static String getString(final String key, final String defaultValue) {
    if (instance.properties.containsKey(key))
      return getString(key);
    else
      return defaultValue;
  }

  /**
   * BooleanUtils treats "true", "on" and "yes" in any case as true; anything else, including a
   * missing key, gives false.
   */
  public static boolean getBoolean(String key) {
    return BooleanUtils.toBoolean(instance.properties.getProperty(key));
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    if (instance.properties.containsKey(key))
      return getBoolean(key);
    else
      return defaultValue;
  }

  public static long getLong(final String key) {
    return Long.parseLong(instance.properties.getProperty(key));
  }

  /**
   * Long.parseLong throws NumberFormatException for a missing key or text such as "10s"; a key
   * that is present but holds bad text still throws here.
   */
  public static long getLong(final String key, long defaultValue) {
    if (instance.properties.containsKey(key))
      return getLong(key);
    else
      return defaultValue;
  }
}
