// Stand-in for DolphinScheduler 2.x's UDF type.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum UdfType {
    HIVE("HIVE UDF"), SPARK("SPARK UDF");

    private final String descp;
}
