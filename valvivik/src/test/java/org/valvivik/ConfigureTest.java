/*
 * Tests the static Configure getters against the properties file on the test classpath, where the
 * assertions show test.empty holding an empty value, test.flag true, test.count 42 and test.absent
 * missing. The last test builds a ConfigureInitializer bean whose properties are merged over the
 * file, then restores the shared values so other tests see the file again.
 */
package org.valvivik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Test;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public class ConfigureTest {

  @Test
  public void gettersReadTheFileAndFallBackToDefaultsOnlyForAbsentKeys() {
    // An empty value still counts as present, so a default is used only for a key that is absent.
    assertEquals("", Configure.getString("test.empty", "default"));
    assertEquals("default", Configure.getString("test.absent", "default"));
    assertTrue(Configure.getBoolean("test.flag"));
    // The empty value reads as false even when the default is true.
    assertFalse(Configure.getBoolean("test.empty", true));
    assertTrue(Configure.getBoolean("test.absent", true));
    assertEquals(42L, Configure.getLong("test.count"));
    assertEquals(7L, Configure.getLong("test.absent", 7L));
  }

  /**
   * With no default, an absent key goes on to number parsing and fails with NumberFormatException
   * instead of giving zero.
   */
  @Test(expected = NumberFormatException.class)
  public void getLongOfAnAbsentKeyWithoutDefaultThrows() {
    Configure.getLong("test.absent");
  }

  @Test
  public void initializerMergesItsPropertiesOverTheFile() throws Exception {
    Properties properties = new Properties();
    properties.setProperty("test.count", "43");
    properties.setProperty("test.added", "new");
    DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
    // Fetching the bean runs init, which merges these properties into the single Configure
    // instance; test.count is overwritten and test.added appears while test.flag from the file
    // stays.
    factory.registerBeanDefinition("configure", BeanDefinitionBuilder.genericBeanDefinition(ConfigureInitializer.class)
        .setInitMethodName("init").addPropertyValue("properties", properties).getBeanDefinition());
    try {
      assertSame(Configure.getInstance(), factory.getBean("configure"));
      assertEquals(43L, Configure.getLong("test.count"));
      assertEquals("new", Configure.getString("test.added"));
      assertTrue(Configure.getBoolean("test.flag"));
    } finally {
      Configure.getInstance().getProperties().setProperty("test.count", "42");
      Configure.getInstance().getProperties().remove("test.added");
    }
  }
}
