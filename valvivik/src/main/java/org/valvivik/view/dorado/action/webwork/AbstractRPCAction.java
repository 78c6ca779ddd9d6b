/*
 * Template for WebWork RPC actions: execute runs the subclass's handleRPC, which reads the servlet
 * request through getRequest, and then returns the fixed result name "no-forward".
 */
package org.valvivik.view.dorado.action.webwork;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.Action;

import javax.servlet.http.HttpServletRequest;

/**
 * @ClassName: AbstractRPCAction.java
 * 
 * @see com.opensymphony.xwork.Action
 * 
 */
public abstract class AbstractRPCAction implements Action {

    protected HttpServletRequest getRequest() {
        return ServletActionContext.getRequest();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.opensymphony.xwork.Action#execute()
     */
    public String execute() throws Exception {
        handleRPC();
        // WebWork resolves this name against the results configured for the action.
        return "no-forward";
    }

    protected abstract void handleRPC() throws Exception;
}
