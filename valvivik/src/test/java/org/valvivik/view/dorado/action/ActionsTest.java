/*
 * Drives the RPC and update entry points of each front end, Spring, Struts, WebWork and the Dorado
 * controller, against the same two beans and checks that each call reached the handler without
 * error. Every request comes from request(), which also stores it in a field that assertHandled
 * reads, so each check applies to the request made last. The Spring, Struts and controller entries
 * return null and leave the request marked no-forward; the WebWork actions instead return the
 * result name no-forward, and only NoForwardResult marks the request.
 */
package org.valvivik.view.dorado.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.rpc.BaseRPCHandler;
import com.bstek.dorado.view.rpc.RPCHandler;
import com.bstek.dorado.view.rpc.RPCHelper;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.valvivik.Configure;
import org.valvivik.utils.SpringUtils;
import org.valvivik.view.dorado.action.webwork.NoForwardResult;
import org.valvivik.view.impl.AbstractDataResolver;
import org.valvivik.view.impl.AbstractRPCResolver;

public class ActionsTest {

  /**
   * Declares nothing, so the RPC calls pass only if the default method AbstractRPCResolver itself
   * provides can run without error.
   */
  public static class Resolver extends AbstractRPCResolver {
  }

  public static class Saver extends AbstractDataResolver {
    /**
     * Returns the map it is given; these tests only need the update to finish without error.
     */
    public Object execute(Map dataSets, Object parameter) {
      return dataSets;
    }
  }

  private MockHttpServletRequest request;
  private MockHttpServletResponse response = new MockHttpServletResponse();

  @Before
  public void registerBeans() {
    DoradoContext.setContext(null);
    DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
    factory.registerSingleton("resolver", new Resolver());
    factory.registerSingleton("saver", new Saver());
    SpringUtils.registerBeanFactory(factory);
  }

  /**
   * A new mock request each time keeps handlers and no-forward marks from an earlier call out of
   * the next check.
   */
  private MockHttpServletRequest request(String resolver) {
    request = new MockHttpServletRequest();
    request.addParameter("resolver", resolver);
    // The empty ViewModel gives update calls a model with no datasets.
    RPCHelper.getBaseHandler(request).setViewModel(new ViewModel());
    return request;
  }

  /** The call reached its handler without error, and the no-forward mark is as expected. */
  private void assertHandled(boolean noForward) {
    // getBaseHandler returns the handler already bound to this request by request(), not a new
    // one.
    BaseRPCHandler handler = RPCHelper.getBaseHandler(request);
    assertTrue(handler.isExecuted());
    assertNull(handler.getError());
    assertEquals(noForward, RPCHandler.isNoForward(request));
  }

  @Test
  public void springActions() throws Exception {
    assertNull(new org.valvivik.view.dorado.action.spring.RPCAction().handleRequest(request("resolver"), response));
    assertHandled(true);
    assertNull(new org.valvivik.view.dorado.action.spring.UpdateRPCAction().handleRequest(request("saver"), response));
    assertHandled(true);
  }

  @Test
  public void strutsActions() throws Exception {
    assertNull(new org.valvivik.view.dorado.action.struts.RPCAction().execute(null, null, request("resolver"), response));
    assertHandled(true);
    assertNull(new org.valvivik.view.dorado.action.struts.UpdateRPCAction().execute(null, null, request("saver"),
        response));
    assertHandled(true);
  }

  @Test
  public void webworkActionsAnswerNoForwardWhichTheResultMarks() throws Exception {
    // ServletActionContext keeps the request in the thread's ActionContext, so one has to be set
    // before the request can be stored.
    ActionContext.setContext(new ActionContext(new HashMap()));
    ServletActionContext.setRequest(request("resolver"));
    assertEquals("no-forward", new org.valvivik.view.dorado.action.webwork.RPCAction().execute());
    // Right after execute the request is not yet marked; the mark appears only once the result
    // runs.
    assertHandled(false);
    // Run with a null invocation, the result still marks the request last set on
    // ServletActionContext.
    new NoForwardResult().execute(null);
    assertHandled(true);
    ServletActionContext.setRequest(request("saver"));
    assertEquals("no-forward", new org.valvivik.view.dorado.action.webwork.UpdateRPCAction().execute());
    // The update action is checked only up to its result name; its result is not run.
    assertHandled(false);
  }

  @Test
  public void doradoController() throws Throwable {
    // doRpc and doUpdate take a null first argument here and must return null.
    assertNull(new ValvivikController().doRpc(null, request("resolver"), response));
    assertHandled(true);
    assertNull(new ValvivikController().doUpdate(null, request("saver"), response));
    assertHandled(true);
  }

  /**
   * Exposes the view name of getNoForward() so the next test can read it.
   */
  static class SpringAction extends org.valvivik.view.dorado.action.spring.RPCAction {
    String noForwardView() {
      return getNoForward().getViewName();
    }
  }

  @Test
  public void springNoForwardViewComesFromTheSetting() {
    // Without the setting the no-forward view is /dorado/noForward.d.
    assertEquals("/dorado/noForward.d", new SpringAction().noForwardView());
    // An action made after view.dorado.rpc.noForward is set uses the set value.
    Configure.getInstance().getProperties().setProperty("view.dorado.rpc.noForward", "/done.jsp");
    try {
      assertEquals("/done.jsp", new SpringAction().noForwardView());
    } finally {
      // Removed afterwards because Configure's properties are shared by every test.
      Configure.getInstance().getProperties().remove("view.dorado.rpc.noForward");
    }
  }
}
