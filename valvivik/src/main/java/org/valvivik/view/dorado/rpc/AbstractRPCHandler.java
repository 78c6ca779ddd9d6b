/*
 * Base for the RPC handlers. It finds the resolver bean id and the method name in the request and
 * converts the dorado RPC parameters into a HashMap. Subclasses then look up the bean and call it
 * through invokeResolver, and a non-null result is copied back into the dorado out-parameters.
 * Exceptions thrown during the call are put on the dorado handler and logged, not rethrown, and
 * the call is marked executed in every case. Beans come from SpringUtils' BeanFactory.
 */
package org.valvivik.view.dorado.rpc;

import com.bstek.dorado.common.log.Log;
import com.bstek.dorado.data.DOUtils;
import com.bstek.dorado.view.rpc.RPCHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.valvivik.utils.SpringUtils;
import org.springframework.beans.factory.BeanFactory;

/**
 * @ClassName: AbstractRPCHandler.java
 * 
 * @see org.valvivik.view.dorado.rpc.RPCHandler
 * 
 */
public abstract class AbstractRPCHandler implements RPCHandler {
    /**
     * Both subclasses call this method name through the resolver interface and find any other name
     * by reflection; getMethodName also falls back to it.
     */
    protected static final String DEFUALT_METHOD = "execute";
    protected static final String RESOLVER_PARAMETER = "resolver";

    protected BeanFactory getBeanFactory() {
        return SpringUtils.getBeanFactory();
    }

    public void handleRPC(HttpServletRequest request) throws Exception {
        // The id and method are found before the try block of the three-argument overload, so a
        // missing resolver throws IllegalStateException to the caller instead of being recorded on
        // the dorado handler.
        String resolverName = getBeanId(request);
        String methodName = getMethodName(request);
        handleRPC(request, resolverName, methodName);
    }

    public void handleRPC(HttpServletRequest request, String resolverName,
            String methodName) throws Exception {
        com.bstek.dorado.view.rpc.BaseRPCHandler rpcHandler = RPCHelper.getBaseHandler(request);
        try {
            // The resolver always gets a new Map, even when the request has no parameters.
            Object parameterObject = new HashMap<Object, Object>();
            DOUtils.variantSetToDO(rpcHandler.parameters(), parameterObject);
            Object result = invokeResolver(request, rpcHandler, resolverName,
                    methodName, parameterObject);
            // A null result leaves the out-parameters as they are.
            if (result != null) {
                DOUtils.DOToVariantSet(result, rpcHandler.outParameters());
            }
        } catch (InvocationTargetException e) {
            // A reflective call wraps the resolver's own exception, so its cause is unwrapped and
            // recorded instead of the wrapper.
            Throwable exception = e.getCause();
            rpcHandler.setError(exception);
            Log.error(exception);
        } catch (Exception e) {
            rpcHandler.setError(e);
            Log.error(e);
        } finally {
            // This runs on success and on error alike.
            rpcHandler.setExecuted(true);
        }
    }

    protected String getBeanId(HttpServletRequest request) throws Exception {
        String resolverName = request.getParameter(RESOLVER_PARAMETER);
        // The request parameter "resolver" wins; an empty or absent value falls back to the dorado
        // parameter "_resolver". For example, with resolver= and _resolver "userResolver", the id
        // is "userResolver".
        if (resolverName == null || resolverName.length() == 0) {
            com.bstek.dorado.view.rpc.BaseRPCHandler rpcHandler = RPCHelper.getBaseHandler(request);
            resolverName = rpcHandler.parameters().getString("_resolver");
        }
        if (resolverName == null || resolverName.length() == 0) {
            throw new IllegalStateException(
                    "Parameter \"resolver\" undefined");
        }
        return resolverName;
    }

    protected String getMethodName(HttpServletRequest request) throws Exception {
        com.bstek.dorado.view.rpc.BaseRPCHandler rpcHandler = RPCHelper.getBaseHandler(request);
        String methodName = rpcHandler.getMethod();
        // A null or empty method becomes "execute".
        if (methodName == null || methodName.length() == 0) {
            methodName = DEFUALT_METHOD;
        }
        return methodName;
    }

    /**
     * Implementations look up the bean named resolverName, call methodName on it, and return the
     * value that goes into the out-parameters.
     */
    protected abstract Object invokeResolver(HttpServletRequest request,
            com.bstek.dorado.view.rpc.BaseRPCHandler rpcHandler, String resolverName, String methodName,
            Object parameterObject) throws Exception;
}
