package org.valvivik.example;

import java.util.HashMap;
import java.util.Map;

import org.valvivik.view.impl.AbstractRPCResolver;

/**
 * Answers RPC calls from the parameters a and b: their sum on the default method, their product on
 * the method multiply.
 */
public class CalcResolver extends AbstractRPCResolver {
	public Object execute(Object parameter) throws Exception {
		// With a=6 and b=7 this replies {sum=13}, and multiply replies {product=42}.
		return reply("sum", number(parameter, "a") + number(parameter, "b"));
	}

	public Object multiply(Object parameter) throws Exception {
		return reply("product", number(parameter, "a") * number(parameter, "b"));
	}

	private static int number(Object parameter, String name) {
		// The parameter must be a Map holding this name with a Number value: a missing name throws
		// NullPointerException, and intValue drops any fraction.
		return ((Number) ((Map) parameter).get(name)).intValue();
	}

	private static Map reply(String name, int value) {
		Map reply = new HashMap();
		reply.put(name, new Integer(value));
		return reply;
	}
}
