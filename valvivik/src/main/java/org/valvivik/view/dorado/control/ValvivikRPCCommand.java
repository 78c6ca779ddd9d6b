/*
 * Dorado RPC command that takes the configured default RPC action as its action URL and also holds
 * a resolver name, which ValvivikRPCCommandOutputter writes into the page script.
 */
package org.valvivik.view.dorado.control;

import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.control.command.RPCCommand;

import org.valvivik.Configure;

/**
 * @ClassName: ValvivikRPCCommand.java
 * @Description: 使用Spring的一些特殊定制，resolver其实就是dorado的动态调用中的Action，其value只是一个字符串，为bean的id。
 * 
 */
public class ValvivikRPCCommand extends RPCCommand {
    private String resolver;

    public ValvivikRPCCommand(ViewModel viewModel, String id) {
        super(viewModel, id);
        // The key has no fallback here, so the action is whatever Configure returns for it.
        setAction(Configure.getString("view.dorado.rpc.defaultRPCAction"));
    }

    public void setResolver(String resolver) {
        this.resolver = resolver;
    }

    public String getResolver() {
        return resolver;
    }
}
