/*
 * Finds the Spring bean factory for the current Dorado context. In HTTP contexts it is the web
 * application context bound to the servlet context; otherwise it is a factory stored earlier with
 * registerBeanFactory.
 */
package org.valvivik.utils;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.HttpDoradoContext;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public final class SpringUtils {

  private final static String BEAN_FACTORY_ATTRIBUTE_KEY = SpringUtils.class.getName();

  private SpringUtils() {
  }

  public static void registerBeanFactory(BeanFactory beanFactory) {
    DoradoContext context = DoradoContext.getContext();
    context.setAttribute(1, BEAN_FACTORY_ATTRIBUTE_KEY, beanFactory);
  }

  public static BeanFactory getBeanFactory() {
    if (DoradoContext.getContext() instanceof HttpDoradoContext) {
      HttpDoradoContext context = (HttpDoradoContext) DoradoContext.getContext();
      // getSession() creates a session if none exists, and getRequiredWebApplicationContext throws
      // IllegalStateException when no root context was loaded.
      return WebApplicationContextUtils.getRequiredWebApplicationContext(context.getRequest().getSession()
          .getServletContext());
    }
    return (BeanFactory) DoradoContext.getContext().getAttribute(BEAN_FACTORY_ATTRIBUTE_KEY);
  }

  public static WebApplicationContext getWebApplicationContext() {
    if (DoradoContext.getContext() instanceof HttpDoradoContext) {
      HttpDoradoContext context = (HttpDoradoContext) DoradoContext.getContext();
      return WebApplicationContextUtils.getRequiredWebApplicationContext(context.getRequest().getSession()
          .getServletContext());
    }
    // Outside HTTP, the registered factory must itself be a WebApplicationContext or this cast
    // fails; if nothing was registered, the result is null.
    return (WebApplicationContext) DoradoContext.getContext().getAttribute(BEAN_FACTORY_ATTRIBUTE_KEY);
  }
}
