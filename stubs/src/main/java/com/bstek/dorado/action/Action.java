/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.action;

/** An action of Dorado's own controller; this stand-in keeps nothing in it. */
public class Action {
}
