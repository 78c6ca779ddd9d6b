/*
 * Dorado update command that takes the configured default update action as its action URL and also
 * holds a resolver name for the generated script.
 */
package org.valvivik.view.dorado.control;

import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.control.command.UpdateCommand;

import org.valvivik.Configure;

/**
 * @ClassName: ValvivikUpdateCommand.java
 * 
 * @see com.bstek.dorado.view.control.command.UpdateCommand
 * 
 */
public class ValvivikUpdateCommand extends UpdateCommand {
    private String resolver;

    public ValvivikUpdateCommand(ViewModel viewModel, String id) {
        super(viewModel, id);
        // The key has no fallback here, so the action is whatever Configure returns for it.
        setAction(Configure.getString("view.dorado.rpc.defaultUpdateAction"));
    }

    public void setResolver(String resolver) {
        this.resolver = resolver;
    }

    public String getResolver() {
        return resolver;
    }
}
