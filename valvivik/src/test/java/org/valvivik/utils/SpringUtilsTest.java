/*
 * Checks which bean factory SpringUtils hands out: the registered factory while no Dorado context
 * is set, and the root web application context of the request's servlet context once a request
 * context is set. The after-method clears the context so later tests fall back to the registered
 * factory.
 */
package org.valvivik.utils;

import static org.junit.Assert.assertSame;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.HttpDoradoContext;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

public class SpringUtilsTest {

  @After
  public void clearContext() {
    // Without this, a request context left by one test would make the next test's lookup go to
    // that test's web context.
    DoradoContext.setContext(null);
  }

  @Test
  public void outsideARequestTheRegisteredFactoryServes() {
    DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
    SpringUtils.registerBeanFactory(factory);
    assertSame(factory, SpringUtils.getBeanFactory());
  }

  @Test
  public void insideARequestTheServletContextsWebContextServes() {
    // A factory is registered here too, to show the web context takes precedence over it.
    SpringUtils.registerBeanFactory(new DefaultListableBeanFactory());
    MockServletContext servletContext = new MockServletContext();
    GenericWebApplicationContext webContext = new GenericWebApplicationContext(servletContext);
    // A Spring application context has to be refreshed before it can serve beans.
    webContext.refresh();
    // Stored under the root attribute so it can be found from the servlet context of the request
    // below.
    servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, webContext);
    DoradoContext.setContext(new HttpDoradoContext(new MockHttpServletRequest(servletContext)));
    assertSame(webContext, SpringUtils.getBeanFactory());
    assertSame(webContext, SpringUtils.getWebApplicationContext());
  }
}
