/*
 * WebWork result that takes the servlet request from ServletActionContext and calls
 * RPCHandler.noForward on it.
 */
package org.valvivik.view.dorado.action.webwork;

import com.bstek.dorado.view.rpc.RPCHandler;
import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.ActionInvocation;
import com.opensymphony.xwork.Result;

import javax.servlet.http.HttpServletRequest;

/**
 * @ClassName: NoForwardResult.java
 * @Description: 对当前请求调用 RPCHandler.noForward 的结果处理器
 * 
 * @see com.opensymphony.xwork.Result
 * 
 */
public class NoForwardResult implements Result {
    private static final long serialVersionUID = -4695618393427586886L;

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.xwork.Result#execute(com.opensymphony.xwork.ActionInvocation)
     */
    public void execute(ActionInvocation actionInvocation) throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        // The request comes from the framework's context and not from the ActionInvocation, so
        // this result works for any action that names it.
        RPCHandler.noForward(request);
    }
}
