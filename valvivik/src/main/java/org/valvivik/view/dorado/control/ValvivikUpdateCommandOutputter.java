/*
 * Writes the stock dorado script for an update command and then adds a line that sets its
 * "resolver" property.
 */
package org.valvivik.view.dorado.control;

import com.bstek.dorado.view.smartweb.v2.output.JavaScriptHelper;
import com.bstek.dorado.view.smartweb.v2.output.UpdateCommandOutputter;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * @ClassName: ValvivikUpdateCommandOutputter.java
 * 
 * @see com.bstek.dorado.view.smartweb.v2.output.UpdateCommandOutputter
 * 
 */
public class ValvivikUpdateCommandOutputter extends UpdateCommandOutputter {

    /*
     * (non-Javadoc)
     * @see
     * com.bstek.dorado.view.smartweb.v2.output.UpdateCommandOutputter#doOutputEndSection
     * (java.io.Writer, java.lang.Object, javax.servlet.ServletRequest)
     */
    public void doOutputEndSection(Writer out, Object object, ServletRequest context) throws Exception {
        super.doOutputEndSection(out, object, context);
        // This runs after the superclass's output, so the resolver is set last on the client
        // update command.
        out.write(JavaScriptHelper.scirptSetProperty(object, "resolver"));
    }
}
