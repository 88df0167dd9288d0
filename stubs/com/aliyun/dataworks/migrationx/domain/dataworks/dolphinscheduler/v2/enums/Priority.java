// Stand-in for DolphinScheduler 2.x's task priority, coded 0 (highest) to 4 (lowest).
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.enums;

public enum Priority {
    HIGHEST, HIGH, MEDIUM, LOW, LOWEST;

    public int getCode() {
        return ordinal();
    }
}
