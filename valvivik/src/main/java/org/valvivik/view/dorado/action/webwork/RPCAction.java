/*
 * WebWork action that sends the current servlet request to RPCUtils.handleRPC.
 */
package org.valvivik.view.dorado.action.webwork;

import org.valvivik.view.dorado.rpc.RPCUtils;

/**
 * @ClassName: RPCAction.java
 * 
 * @see org.valvivik.view.dorado.action.webwork.AbstractRPCAction
 * 
 */
public class RPCAction extends AbstractRPCAction {

    /*
     * (non-Javadoc)
     * 
     * @see org.valvivik.view.dorado.action.webwork.AbstractRPCAction#handleRPC()
     */
    protected void handleRPC() throws Exception {
        RPCUtils.handleRPC(getRequest());
    }
}
