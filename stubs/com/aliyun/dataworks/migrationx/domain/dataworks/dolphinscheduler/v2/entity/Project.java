// Stand-in for a DolphinScheduler 2.x project entity.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity;

import lombok.Data;

@Data
public class Project {
    private long code;
    private String name;
    private String description;
}
