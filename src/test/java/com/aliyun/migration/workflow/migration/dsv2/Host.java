/*
 * Gives the tests the host's two steps. newReader registers every plug-in found by ServiceLoader
 * and instantiates the class recorded under dolphinv2-reader. context builds a TaskContext whose
 * datasource, named test, holds the given properties.
 */
package com.aliyun.migration.workflow.migration.dsv2;

import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.api.plugin.Reader;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.aliyun.migration.workflow.migration.common.spi.BwmPluginRegisterSupervisor;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * The host's part, as the tests need it: registration through ServiceLoader and a task context.
 */
final class Host {

    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * module root.
     */
    static final String EXPORT = "src/test/resources/export";

    static Reader newReader() throws Exception {
        // Registration runs on every call; registering again overwrites the same keyword in
        // REGISTRY with the same class name.
        ServiceLoader.load(BwmPluginRegisterSupervisor.class).forEach(BwmPluginRegisterSupervisor::register);
        String className = BwmPluginRegisterSupervisor.REGISTRY.get("dolphinv2-reader");
        return (Reader) Class.forName(className).getDeclaredConstructor().newInstance();
    }

    static TaskContext context(String... keysAndValues) {
        Map<String, String> properties = new HashMap<>();
        // The arguments are key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // at the last key, and a repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Datasource datasource = new Datasource();
        datasource.setName("test");
        datasource.setProperties(properties);
        TaskContext taskContext = new TaskContext();
        taskContext.setReaderDatasource(datasource);
        return taskContext;
    }
}
