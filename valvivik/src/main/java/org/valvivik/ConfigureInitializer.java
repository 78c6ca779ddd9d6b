/*
 * Spring factory bean that exposes the shared Configure singleton; when init is called, it merges
 * its injected properties into that singleton, overriding file values that have the same key.
 */
package org.valvivik;

import java.util.Properties;

import org.springframework.beans.factory.FactoryBean;

public class ConfigureInitializer implements FactoryBean {

  private Properties properties = new Properties();

  public void setProperties(Properties properties) {
    this.properties = properties;
  }

  public void init() {
    Configure configure = Configure.getInstance();
    configure.getProperties().putAll(properties);
  }

  public Object getObject() throws Exception {
    return Configure.getInstance();
  }

  public Class getObjectType() {
    return Configure.class;
  }

  public boolean isSingleton() {
    return true;
  }
}
