// Stand-in for a DolphinScheduler 2.x SQL task's parameters: the database type only.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.task.sql;

import lombok.Data;

@Data
public class SqlParameters {
    private String type;
}
