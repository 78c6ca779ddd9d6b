/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.control.command;

import com.bstek.dorado.view.ViewModel;

/** A client command that calls the server at its action. */
public class RPCCommand {
	private final String id;
	private String action;

	public RPCCommand(ViewModel viewModel, String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
