/* Stand-in for Dorado 5, which no registry serves: only what valvivik calls, and what a host needs to drive it. */
package com.bstek.dorado.action;

import java.io.Serializable;

/** The base of Dorado's controllers, whose doXxx methods the host calls by name. */
public class Controller implements Serializable {
}
