/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.control.command;

import com.bstek.dorado.view.ViewModel;

/** A command that sends the view model's changed datasets to its action. */
public class UpdateCommand extends RPCCommand {
	public UpdateCommand(ViewModel viewModel, String id) {
		super(viewModel, id);
	}
}
