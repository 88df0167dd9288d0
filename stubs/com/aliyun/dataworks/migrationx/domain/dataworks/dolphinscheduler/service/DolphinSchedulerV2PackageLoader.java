// Stand-in for the migration tool's DolphinScheduler 2.x loader: reads an export folder
// (projects.json, datasources.json, resources.json, udfFuncs.json, processDefinitions/<code>.json).
// A missing file reads as an empty list.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.service;

import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.DolphinSchedulerPackage;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.DagData;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity.DataSource;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity.Project;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity.UdfFunc;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.process.ResourceInfo;
import com.aliyun.migrationx.common.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lombok.SneakyThrows;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class DolphinSchedulerV2PackageLoader extends DolphinSchedulerPackageLoader {

    private final File dir;

    public DolphinSchedulerV2PackageLoader(File dir) {
        this.dir = dir;
    }

    @Override
    public DolphinSchedulerPackage<Project, DagData, DataSource, ResourceInfo, UdfFunc> loadPackage() {
        DolphinSchedulerPackage<Project, DagData, DataSource, ResourceInfo, UdfFunc> aPackage = new DolphinSchedulerPackage<>();
        aPackage.setProjects(readList(new File(dir, "projects.json"), Project.class));
        aPackage.setDatasources(readList(new File(dir, "datasources.json"), DataSource.class));
        aPackage.setResources(readList(new File(dir, "resources.json"), ResourceInfo.class));
        aPackage.setUdfFuncs(readList(new File(dir, "udfFuncs.json"), UdfFunc.class));
        Map<String, List<DagData>> processDefinitions = new TreeMap<>();
        File[] files = ArrayUtils.nullToEmpty(new File(dir, "processDefinitions").listFiles(), File[].class);
        Arrays.stream(files).filter(f -> f.getName().endsWith(".json")).forEach(f ->
            processDefinitions.put(StringUtils.removeEnd(f.getName(), ".json"), readList(f, DagData.class)));
        aPackage.setProcessDefinitions(processDefinitions);
        return aPackage;
    }

    @SneakyThrows
    private static <T> List<T> readList(File file, Class<T> type) {
        if (!file.isFile()) {
            return new ArrayList<>();
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return GsonUtils.fromJsonString(json, TypeToken.getParameterized(List.class, type).getType());
    }
}
