/*
 * Keeps the ApplicationContext that Spring hands this component in a static field, so static
 * getBean and containsBean calls can reach beans from any code.
 */
package com.drarenor.app.module.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Gives code outside Spring's beans access to the application context it was handed.
 */
@Component
public class SpringContextUtils implements ApplicationContextAware {
    /**
     * Null until Spring has created this component and called setApplicationContext, so the static
     * lookups below throw if used before then.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) {
        SpringContextUtils.applicationContext = context;
    }

    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }

    public static boolean containsBean(String name) {
        return applicationContext.containsBean(name);
    }
}
