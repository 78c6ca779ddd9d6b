/*
 * Default RPC handler: it gets the resolver bean by name from the BeanFactory as an RPCResolver
 * and calls either its execute method or a public one-argument method named in the request.
 */
package org.valvivik.view.dorado.rpc;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.valvivik.view.RPCResolver;

/**
 * @ClassName: BaseRPCHandler.java
 * 
 * @see org.valvivik.view.dorado.rpc.AbstractRPCHandler
 * 
 */
public class BaseRPCHandler extends AbstractRPCHandler {

    /*
     * (non-Javadoc)
     * @see
     * org.valvivik.view.dorado.rpc.AbstractRPCHandler#invokeResolver(javax.servlet
     * .http.HttpServletRequest,
     * com.bstek.dorado.view.rpc.BaseRPCHandler, java.lang.String,
     * java.lang.String, java.lang.Object)
     */
    protected Object invokeResolver(HttpServletRequest request,
            com.bstek.dorado.view.rpc.BaseRPCHandler rpcHandler, String resolverName, String methodName,
            Object parameterObject) throws Exception {
        // Spring throws if no such bean exists or if it is not an RPCResolver;
        // AbstractRPCHandler.handleRPC records that exception as the RPC error.
        Object resolver = getBeanFactory().getBean(resolverName, RPCResolver.class);
        return doInvokeResolver(request, resolver, methodName,
                parameterObject);
    }

    protected Object doInvokeResolver(HttpServletRequest request,
            Object resolver, String methodName, Object parameterObject)
            throws Exception {
        Object result = null;
        if (DEFUALT_METHOD.equals(methodName)) {
            result = ((RPCResolver) resolver).execute(parameterObject);
        } else {
            Class clazz = resolver.getClass();
            // Only a public method whose single parameter is declared as Object matches; for
            // example, a method "save" must be save(Object). A save(Map) is not found and throws
            // NoSuchMethodException.
            Method method = clazz.getMethod(methodName, new Class[] { Object.class });
            result = method.invoke(resolver, parameterObject);
        }
        return result;
    }
}
