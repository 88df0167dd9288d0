// Stand-in for the migration tool's DolphinScheduler API request; listing projects needs no field.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1;

public class DolphinSchedulerRequest {
}
