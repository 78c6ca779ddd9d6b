/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.action.mapping;

/** Where the controller goes after an action; null sends nothing more. */
public class ActionForward {
}
