/*
 * A reader plugin for DolphinScheduler 2.x that picks a handler by the datasource's operating
 * type. It delegates project listing, pre-check and reading to that handler. init must run first,
 * because every other method uses the handler it creates, and read also stores its result on the
 * task context.
 */
package com.aliyun.migration.workflow.migration.dsv2.module;

import com.alibaba.cola.dto.Response;
import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.api.plugin.Reader;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowProject;
import com.aliyun.migration.workflow.migration.common.AbstractReader;
import com.aliyun.migration.workflow.migration.dsv1.handle.AbstractDolphinv1Handler;
import com.aliyun.migration.workflow.migration.dsv2.handle.Dolphinv2FileHandler;
import com.aliyun.migration.workflow.migration.dsv2.handle.Dolphinv2OpenApiHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dolphinv2Reader extends AbstractReader {

    private static final Logger log = LoggerFactory.getLogger(Dolphinv2Reader.class);

    /**
     * Typed as the v1 handler base. It holds either v2 handler and is null until init runs.
     */
    private AbstractDolphinv1Handler dolphinv2Handler;

    public List<WorkflowProject> getProjectList() {
        return dolphinv2Handler.getProjectList();
    }

    public Reader init(TaskContext taskContext) {
        setTaskContext(taskContext);
        optimalizeReader();
        Datasource scheduleDataSource = taskContext.getReaderDatasource();
        supplyDataSourceOperatorType(scheduleDataSource);
        // The type is checked after supplyDataSourceOperatorType has run. AUTO selects the
        // API-based handler, and any other type reads from a file.
        if (scheduleDataSource.getOperaterType() == Datasource.OperaterType.AUTO) {
            dolphinv2Handler = new Dolphinv2OpenApiHandler(scheduleDataSource, taskContext);
        } else {
            dolphinv2Handler = new Dolphinv2FileHandler(scheduleDataSource, taskContext);
        }
        // Here the file handler loads its package at once, while the API handler only sets up its
        // clients and waits until read to export.
        dolphinv2Handler.init();
        return this;
    }

    public Response preCheck(Datasource scheduleDataSource) {
        return dolphinv2Handler.preCheck(scheduleDataSource);
    }

    public WorkflowProjectPackage read() throws Exception {
        WorkflowProjectPackage workflowProjectPackage = dolphinv2Handler.read();
        // Stores the package on the task context as well as returning it.
        taskContext.setWorkflowProjectPackage(workflowProjectPackage);
        return workflowProjectPackage;
    }

    /**
     * Empty: no cleanup is done for either handler.
     */
    public void close() {

    }
}
