/*
 * Describes a user function by its ids, name, type ("HIVE UDF" in the tests), class name and the
 * files it uses, all stored as strings.
 */
package com.aliyun.migration.teleport.common.element.meta.workflow;

import lombok.Data;

@Data
public class WorkflowFunctionResource {
    private String id;
    private String functionId;
    private String name;
    private String type;
    private String className;
    private String fileResources;
    private String usageDescription;
    private String argumentsDescription;
}
