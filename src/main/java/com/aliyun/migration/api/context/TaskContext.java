/*
 * Carries the reader's input datasource into a task and, after a read, the package that was
 * produced.
 */
package com.aliyun.migration.api.context;

import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.teleport.common.element.meta.Datasource;

import lombok.Data;

@Data
public class TaskContext {
    private Datasource readerDatasource;
    private WorkflowProjectPackage workflowProjectPackage;
}
