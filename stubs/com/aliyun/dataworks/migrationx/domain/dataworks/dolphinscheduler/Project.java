// Stand-in for the migration tool's version-neutral DolphinScheduler project.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler;

import lombok.Data;

@Data
public class Project {
    private String code;
    private String name;
    private String description;
}
