package org.valvivik.view.dorado.action.spring;

import org.valvivik.Configure;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

/**
 * @ClassName: AbstractRPCAction.java
 * 
 * @see org.springframework.web.servlet.mvc.Controller
 * 
 */
public abstract class AbstractRPCAction implements Controller {

    /**
     * @Title: getNoForward
     * @Description: 返回配置项 view.dorado.rpc.noForward 指定的视图
     * @return ModelAndView
     */
    protected ModelAndView getNoForward() {
        // The second argument is the fallback view when view.dorado.rpc.noForward has no
        // configured value.
        return new ModelAndView(Configure.getString("view.dorado.rpc.noForward", "/dorado/noForward.d"));
    }
}
