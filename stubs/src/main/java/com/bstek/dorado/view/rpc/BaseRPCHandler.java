/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.rpc;

import com.bstek.dorado.utils.variant.VariantSet;
import com.bstek.dorado.view.ViewModel;

/** One remote call: its parameters and method in, its out-parameters, error and executed flag out. */
public class BaseRPCHandler {
	private final VariantSet parameters = new VariantSet();
	private final VariantSet outParameters = new VariantSet();
	private String method;
	private ViewModel viewModel;
	private Throwable error;
	private boolean executed;

	public VariantSet parameters() {
		return parameters;
	}

	public VariantSet outParameters() {
		return outParameters;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public ViewModel getViewModel() {
		return viewModel;
	}

	public void setViewModel(ViewModel viewModel) {
		this.viewModel = viewModel;
	}

	public Throwable getError() {
		return error;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

	public boolean isExecuted() {
		return executed;
	}

	public void setExecuted(boolean executed) {
		this.executed = executed;
	}
}
