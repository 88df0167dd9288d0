/*
 * Collects a DolphinScheduler 2.x project over its HTTP API, then reuses the file-based handler on
 * the exported result. init reads the endpoint, token, project, version and export path from the
 * datasource properties, and builds an API service and a reader for that single project. preCheck
 * uses the API service to confirm that at least one project is visible. read exports to disk,
 * points source-file-path at the export, and then runs the parent's init and read. The parent's
 * package is therefore loaded only during read, not in this class's init.
 */
package com.aliyun.migration.workflow.migration.dsv2.handle;

import com.alibaba.cola.dto.Response;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1.DolphinSchedulerApi;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1.DolphinSchedulerRequest;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.DolphinSchedulerApiV2Service;
import com.aliyun.dataworks.migrationx.reader.dolphinscheduler.DolphinSchedulerReader;
import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.api.exception.BwmServiceErrorCode;
import com.aliyun.migration.teleport.common.element.meta.Datasource;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dolphinv2OpenApiHandler extends Dolphinv2FileHandler {

    private static final Logger log = LoggerFactory.getLogger(Dolphinv2OpenApiHandler.class);

    private DolphinSchedulerReader dolphinSchedulerReader;
    private DolphinSchedulerApi dolphinSchedulerApiService;

    public Dolphinv2OpenApiHandler(Datasource scheduleDataSource, TaskContext taskContext) {
        super(scheduleDataSource, taskContext);
    }

    @Override
    public void init() {
        Map<String, String> properties = scheduleDataSource.getProperties();

        String endpoint = properties.get("endpoint");
        String token = properties.get("token");
        String project = properties.get("project");
        this.project = project;
        List<String> projects = Collections.singletonList(project);

        String version = properties.get("version");
        // Only an all-digit string is kept. For example, "2" stays as it is, while null, "3.1.0"
        // or even "2.0.1" fail isDigits because of the dots, so each becomes "2.0.1".
        if (!NumberUtils.isDigits(version)) {
            version = "2.0.1";
        }

        String exportFilePath = properties.get("source-file-path");
        // A blank path defaults to temp/dolphinv2/ plus the datasource name, for example
        // temp/dolphinv2/ds1, and the default is written back into the properties map.
        if (StringUtils.isBlank(exportFilePath)) {
            exportFilePath = "temp/dolphinv2/" + scheduleDataSource.getName();
            properties.put("source-file-path", exportFilePath);
        }

        dolphinSchedulerApiService = new DolphinSchedulerApiV2Service(endpoint, token);
        // The reader is limited to the one configured project and writes its export under
        // exportFilePath.
        dolphinSchedulerReader = new DolphinSchedulerReader(endpoint, token, version, projects, new ArrayList<>(), new File(exportFilePath));
        log.info("init.dolphinv2.reader.success");
    }

    @Override
    public Response preCheck(Datasource scheduleDataSource) {
        try {
            // Needs init to have built the API service first. Any returned project counts as
            // success, and null or empty data fails. An exception from the call is logged and
            // turned into a pre-check failure instead of propagating.
            com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v1.Response<List<JsonObject>> listResponse = dolphinSchedulerApiService.queryAllProjectList(new DolphinSchedulerRequest());
            if (listResponse.getData() == null || listResponse.getData().size() <= 0) {
                return Response.buildFailure(BwmServiceErrorCode.PRE_CHECK_ERROR.getCode(), "not.find.the.projects");
            }
        } catch (Exception e) {
            log.error("detect.dolphinschedulev2.error", e);
            return Response.buildFailure(BwmServiceErrorCode.PRE_CHECK_ERROR.getCode(), "detect.dolphinschedulev2.error");
        }
        return Response.buildSuccess();
    }

    /**
     * Checked exceptions from the export are rethrown by SneakyThrows without being declared.
     */
    @Override
    @SneakyThrows
    public WorkflowProjectPackage read() {
        //Data Collection
        File export = dolphinSchedulerReader.export();
        Map<String, String> properties = scheduleDataSource.getProperties();
        // Overwrites source-file-path with the path the export produced before super.init runs.
        // super.init loads the package that super.read then converts.
        properties.put("source-file-path", export.getPath());
        super.init();
        return super.read();
    }
}
