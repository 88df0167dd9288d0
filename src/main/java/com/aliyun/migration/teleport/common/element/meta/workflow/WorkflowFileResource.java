/*
 * Describes one file resource by its ids, name, type, path and description, all stored as strings.
 */
package com.aliyun.migration.teleport.common.element.meta.workflow;

import lombok.Data;

@Data
public class WorkflowFileResource {
    private String id;
    private String fileId;
    private String projectId;
    private String name;
    private String fileType;
    private String path;
    private String description;
}
