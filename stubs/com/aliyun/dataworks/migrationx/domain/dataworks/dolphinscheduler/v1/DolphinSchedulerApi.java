// Stand-in for the migration tool's DolphinScheduler API client interface.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1;

import com.google.gson.JsonObject;

import java.util.List;

public interface DolphinSchedulerApi {

    Response<List<JsonObject>> queryAllProjectList(DolphinSchedulerRequest request) throws Exception;
}
