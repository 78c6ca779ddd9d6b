/*
 * Dorado controller whose rpc and update actions pass the request to RPCUtils, then call
 * RPCHandler.noForward and return null rather than an ActionForward.
 */
package org.valvivik.view.dorado.action;

import com.bstek.dorado.action.Action;
import com.bstek.dorado.action.Controller;
import com.bstek.dorado.action.mapping.ActionForward;
import com.bstek.dorado.view.rpc.RPCHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.valvivik.view.dorado.rpc.RPCUtils;

public class ValvivikController extends Controller {
  private static final long serialVersionUID = 953376636662329940L;

  public ActionForward doRpc(Action action, HttpServletRequest request, HttpServletResponse response)
      throws Throwable {
    // Any Throwable from handling propagates, and noForward is then not called.
    RPCUtils.handleRPC(request);
    RPCHandler.noForward(request);
    return null;
  }

  public ActionForward doUpdate(Action action, HttpServletRequest request, HttpServletResponse response)
      throws Throwable {
    RPCUtils.handleUpdate(request);
    RPCHandler.noForward(request);
    return null;
  }
}
