// Stand-in for a DolphinScheduler 2.x UDF entity.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity;

import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.enums.UdfType;

import lombok.Data;

/**
 * Lacks DolphinScheduler's database and resourceName fields.
 */
@Data
public class UdfFunc {
    private int id;
    private String funcName;
    private UdfType type;
    private String className;
    private int resourceId;
    private String description;
    private String argTypes;
}
