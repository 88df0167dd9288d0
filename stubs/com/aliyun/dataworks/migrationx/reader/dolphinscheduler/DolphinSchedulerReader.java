// Stand-in for the migration tool's DolphinScheduler exporter: pulls the named projects from a
// 2.x server and writes them as an export folder that DolphinSchedulerV2PackageLoader reads.
package com.aliyun.dataworks.migrationx.reader.dolphinscheduler;

import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.DolphinSchedulerApiV2Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class DolphinSchedulerReader {

    private final DolphinSchedulerApiV2Service api;
    private final List<String> projects;
    private final File exportDir;

    public DolphinSchedulerReader(String endpoint, String token, String version, List<String> projects,
        List<String> processes, File exportDir) {
        this.api = new DolphinSchedulerApiV2Service(endpoint, token);
        this.projects = projects;
        this.exportDir = exportDir;
    }

    public File export() throws IOException {
        JsonArray selected = new JsonArray();
        for (JsonElement project : get("projects/list")) {
            if (projects.contains(project.getAsJsonObject().get("name").getAsString())) {
                selected.add(project);
            }
        }
        write("projects.json", selected);
        for (JsonElement project : selected) {
            String code = project.getAsJsonObject().get("code").getAsString();
            write("processDefinitions/" + code + ".json", get("projects/" + code + "/process-definition/list"));
        }
        write("datasources.json", get("datasources/list"));
        write("resources.json", get("resources/list"));
        write("udfFuncs.json", get("resources/udf-func/list"));
        return exportDir;
    }

    private JsonArray get(String path) throws IOException {
        return api.<JsonArray>get(path, JsonArray.class).getData();
    }

    private void write(String name, JsonArray data) throws IOException {
        File file = new File(exportDir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }
}
