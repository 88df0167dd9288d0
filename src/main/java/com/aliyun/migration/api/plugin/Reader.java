/*
 * Defines the contract between the host and a source plug-in. init returns the reader itself so
 * calls can be chained, as the tests do with init(...).read(). preCheck declares no checked
 * exception and answers with a Response, while read may throw any Exception.
 */
package com.aliyun.migration.api.plugin;

import com.alibaba.cola.dto.Response;
import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowProject;

import java.util.List;

/**
 * A source reader as the host drives it: init, preCheck, read, close.
 */
public interface Reader {

    Reader init(TaskContext taskContext);

    Response preCheck(Datasource datasource);

    WorkflowProjectPackage read() throws Exception;

    void close();

    List<WorkflowProject> getProjectList();
}
