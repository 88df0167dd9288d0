/*
 * Turns an exported DolphinScheduler 2.x package on disk into a workflow project package. init
 * fills the package field through the inherited load(), and read passes that package to one
 * converter instance, so init must run before read. The class reuses the v1 file handler's
 * constructor and loading, and adds a v2 package loader and the v2 converter.
 */
package com.aliyun.migration.workflow.migration.dsv2.handle;

import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.DolphinSchedulerPackage;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.service.DolphinSchedulerPackageLoader;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.service.DolphinSchedulerV2PackageLoader;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.ProcessDefinition;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity.DataSource;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity.Project;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity.UdfFunc;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.process.ResourceInfo;
import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.aliyun.migration.workflow.migration.dsv1.handle.Dolphinv1FileHandler;
import com.aliyun.migration.workflow.migration.dsv2.converter.Dolphinv22WorkflowConvert;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dolphinv2FileHandler extends Dolphinv1FileHandler {

    private static final Logger log = LoggerFactory.getLogger(Dolphinv2FileHandler.class);

    private Dolphinv22WorkflowConvert converter = new Dolphinv22WorkflowConvert();
    /**
     * Holds the parsed package between init and read. It stays null until init runs, and a
     * subclass can reload it by calling init again.
     */
    protected DolphinSchedulerPackage<Project, ProcessDefinition, DataSource, ResourceInfo, UdfFunc> dolphinSchedulerPackage;

    @Override
    public void init() {
        dolphinSchedulerPackage = load();
    }

    public Dolphinv2FileHandler(Datasource scheduleDataSource, TaskContext taskContext) {
        super(scheduleDataSource, taskContext);
    }

    /**
     * Supplies a loader that reads the v2 layout from the given unzipped directory.
     */
    protected DolphinSchedulerPackageLoader getLoader(File unzippedDir) {
        return new DolphinSchedulerV2PackageLoader(unzippedDir);
    }

    @Override
    public WorkflowProjectPackage read() {
        // Converts whatever init last loaded, so calling read before init passes a null package to
        // the converter.
        return converter.convert(dolphinSchedulerPackage);
    }
}
