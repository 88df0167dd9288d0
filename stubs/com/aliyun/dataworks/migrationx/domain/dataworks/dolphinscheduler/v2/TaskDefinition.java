// Stand-in for a DolphinScheduler 2.x task definition.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2;

import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.enums.Flag;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.enums.Priority;

import java.util.Map;

import lombok.Data;

/**
 * Omits many DolphinScheduler fields, such as workerGroup and failRetryTimes.
 */
@Data
public class TaskDefinition {
    private long code;
    private long projectCode;
    private String projectName;
    private String name;
    private int userId;
    private String description;
    private String taskType;
    private String taskParams;
    private Flag flag;
    private int timeout;
    private Priority taskPriority;
    private int version;
    private Map<String, String> taskParamMap;
}
