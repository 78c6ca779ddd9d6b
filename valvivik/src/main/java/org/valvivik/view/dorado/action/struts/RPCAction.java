/*
 * Struts action that runs a dorado RPC call for the request through RPCUtils.handleRPC and then
 * calls RPCHandler.noForward on the same request.
 */
package org.valvivik.view.dorado.action.struts;

import com.bstek.dorado.view.rpc.RPCHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.valvivik.view.dorado.rpc.RPCUtils;

/**
 * @ClassName: RPCAction.java
 * @Description: RPC处理器
 * 
 * @see org.apache.struts.action.Action
 * 
 */
public class RPCAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {
        RPCUtils.handleRPC(request);
        RPCHandler.noForward(request);
        // Returning null tells Struts the response is already handled, so no forward from the
        // mapping is followed.
        return null;
    }
}
