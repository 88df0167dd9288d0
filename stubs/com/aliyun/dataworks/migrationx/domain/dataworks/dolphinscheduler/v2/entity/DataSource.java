// Stand-in for a DolphinScheduler 2.x datasource entity.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity;

import lombok.Data;

@Data
public class DataSource {
    private int id;
    private String name;
    private String connectionParams;
}
