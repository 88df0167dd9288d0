/*
 * Holds everything a read yields for one project: the project itself, its datasources, its file
 * and function resources, and its workflows. Lombok's @Data supplies the accessors along with
 * value-based equals and toString.
 */
package com.aliyun.migration.api;

import com.aliyun.migration.teleport.common.element.meta.workflow.Workflow;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowDatasource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowFileResource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowFunctionResource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowProject;

import java.util.List;

import lombok.Data;

@Data
public class WorkflowProjectPackage {
    private WorkflowProject workflowProject;
    private List<WorkflowDatasource> datasources;
    private List<WorkflowFileResource> files;
    private List<WorkflowFunctionResource> functions;
    private List<Workflow> workflowList;
}
