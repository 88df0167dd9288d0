// Stand-in for the migration tool's base loader of a DolphinScheduler export.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.service;

import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.DolphinSchedulerPackage;

public abstract class DolphinSchedulerPackageLoader {

    public abstract DolphinSchedulerPackage loadPackage();
}
