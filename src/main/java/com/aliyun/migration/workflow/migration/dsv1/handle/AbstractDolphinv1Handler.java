/*
 * Base class of the DolphinScheduler handlers. A subclass is constructed with the datasource and
 * task context, which these fields keep for init, preCheck, read and getProjectList. preCheck also
 * takes a datasource argument, but Dolphinv1FileHandler ignores that argument and works from the
 * stored field.
 */
package com.aliyun.migration.workflow.migration.dsv1.handle;

import com.alibaba.cola.dto.Response;
import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowProject;

import java.util.List;

public abstract class AbstractDolphinv1Handler {

    protected Datasource scheduleDataSource;
    protected TaskContext taskContext;

    public AbstractDolphinv1Handler(Datasource scheduleDataSource, TaskContext taskContext) {
        this.scheduleDataSource = scheduleDataSource;
        this.taskContext = taskContext;
    }

    public abstract void init();

    public abstract Response preCheck(Datasource scheduleDataSource);

    public abstract WorkflowProjectPackage read();

    public abstract List<WorkflowProject> getProjectList();
}
