package com.aliyun.migration.workflow.migration.common.spi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Found by the host through ServiceLoader; register() records a plug-in's class name under its
 * keyword in REGISTRY, from which the host creates the plug-in.
 */
public interface BwmPluginRegisterSupervisor {

    /**
     * Shared by all plug-ins. A keyword registered twice keeps the last class name.
     */
    Map<String, String> REGISTRY = new ConcurrentHashMap<>();

    String keyword();

    void register();

    static void register(String keyword, String className) throws ClassNotFoundException {
        // Loads the class first, so a class that is not found throws before anything is recorded.
        Class.forName(className);
        REGISTRY.put(keyword, className);
    }
}
