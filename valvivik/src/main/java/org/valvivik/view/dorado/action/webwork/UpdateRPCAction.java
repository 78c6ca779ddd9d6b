/*
 * WebWork action that sends the current servlet request to RPCUtils.handleUpdate for dataset
 * updates.
 */
package org.valvivik.view.dorado.action.webwork;

import org.valvivik.view.dorado.rpc.RPCUtils;

/**
 * @ClassName: UpdateRPCAction.java
 * 
 * @see org.valvivik.view.dorado.action.webwork.AbstractRPCAction
 * 
 */
public class UpdateRPCAction extends AbstractRPCAction {

    /*
     * (non-Javadoc)
     * 
     * @see org.valvivik.view.dorado.action.webwork.AbstractRPCAction#handleRPC()
     */
    protected void handleRPC() throws Exception {
        RPCUtils.handleUpdate(getRequest());
    }
}
