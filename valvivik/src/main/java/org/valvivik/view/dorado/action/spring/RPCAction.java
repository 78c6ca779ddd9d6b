/*
 * Spring MVC controller that passes the request to RPCUtils.handleRPC, then calls
 * RPCHandler.noForward on it and returns null, so Spring renders no view.
 */
package org.valvivik.view.dorado.action.spring;

import com.bstek.dorado.view.rpc.RPCHandler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.valvivik.view.dorado.rpc.RPCUtils;
import org.springframework.web.servlet.ModelAndView;

public class RPCAction extends AbstractRPCAction {

    public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        RPCUtils.handleRPC(request);
        RPCHandler.noForward(request);
        return null; 
    }
}
