/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.view.smartweb.v2.output;

public class UpdateCommandOutputter extends RPCCommandOutputter {
}
