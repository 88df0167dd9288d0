// Stand-in for a DolphinScheduler 2.x process definition.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2;

import java.util.Map;

import lombok.Data;

@Data
public class ProcessDefinition {
    private long code;
    private String name;
    private String projectName;
    private String description;
    private int userId;
    private Map<String, String> globalParamMap;
    private String releaseState;
    private String scheduleReleaseState;
}
