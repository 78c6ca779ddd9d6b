/*
 * Writes the stock dorado script for an RPC command and then adds a line that sets its "resolver"
 * property.
 */
package org.valvivik.view.dorado.control;

import com.bstek.dorado.view.smartweb.v2.output.JavaScriptHelper;
import com.bstek.dorado.view.smartweb.v2.output.RPCCommandOutputter;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * @ClassName: ValvivikRPCCommandOutputter.java
 * 
 * @see com.bstek.dorado.view.smartweb.v2.output.RPCCommandOutputter
 * 
 */
public class ValvivikRPCCommandOutputter extends RPCCommandOutputter {

    /*
     * (non-Javadoc)
     * @see
     * com.bstek.dorado.view.smartweb.v2.output.RPCCommandOutputter#doOutputEndSection
     * (java.io.Writer, java.lang.Object, javax.servlet.ServletRequest)
     */
    public void doOutputEndSection(Writer out, Object object, ServletRequest context) throws Exception {
        super.doOutputEndSection(out, object, context);
        // This runs after the superclass's end section, so the resolver is set last and the client
        // command carries it.
        out.write(JavaScriptHelper.scirptSetProperty(object, "resolver"));
    }
}
