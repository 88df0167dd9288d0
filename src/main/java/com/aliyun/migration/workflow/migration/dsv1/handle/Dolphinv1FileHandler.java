/*
 * Answers preCheck and getProjectList from an export folder. A subclass supplies the loader for
 * the folder, and load() builds that loader and loads the whole package. Every call to preCheck or
 * getProjectList calls load() again, so the folder is reread each time. init and read are left to
 * subclasses.
 */
package com.aliyun.migration.workflow.migration.dsv1.handle;

import com.alibaba.cola.dto.Response;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.DolphinSchedulerPackage;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.Project;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.service.DolphinSchedulerPackageLoader;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.api.exception.BwmServiceErrorCode;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowProject;
import com.aliyun.migration.workflow.migration.common.utils.BwmJsonUtil;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Reads an unzipped DolphinScheduler export from the folder named by the datasource property
 * source-file-path.
 */
public abstract class Dolphinv1FileHandler extends AbstractDolphinv1Handler {

    protected String project;

    public Dolphinv1FileHandler(Datasource scheduleDataSource, TaskContext taskContext) {
        super(scheduleDataSource, taskContext);
    }

    protected abstract DolphinSchedulerPackageLoader getLoader(File unzippedDir);

    protected DolphinSchedulerPackage load() {
        // source-file-path must be set, because a null path reaches new File and throws
        // NullPointerException.
        return getLoader(new File(scheduleDataSource.getProperties().get("source-file-path"))).loadPackage();
    }

    @Override
    public Response preCheck(Datasource scheduleDataSource) {
        // A null or empty project list fails the check. In the tests, a folder that does not exist
        // loads as empty and fails here rather than throwing.
        if (CollectionUtils.isEmpty(load().getProjects())) {
            return Response.buildFailure(BwmServiceErrorCode.PRE_CHECK_ERROR.getCode(), "not.find.the.projects");
        }
        return Response.buildSuccess();
    }

    @Override
    public List<WorkflowProject> getProjectList() {
        // The package type is raw, so the entries are untyped. A null list would throw on the next
        // line, unlike preCheck, which treats null as empty.
        List<?> projects = load().getProjects();
        return projects.stream().map(x -> {
            // A Gson round trip maps whatever project type the loader produced onto Project by
            // matching field names (code, name, description).
            Project project = BwmJsonUtil.deepCopy(x, Project.class);
            WorkflowProject workflowProject = new WorkflowProject();
            // The source code becomes the project id, for example "1001" for the test export.
            workflowProject.setProjectId(project.getCode());
            workflowProject.setName(project.getName());
            workflowProject.setDescription(project.getDescription());
            return workflowProject;
        }).collect(Collectors.toList());
    }
}
