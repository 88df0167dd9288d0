// Stand-in for DolphinScheduler 2.x's task flag.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.enums;

/**
 * DolphinScheduler's Flag codes NO as 0 and YES as 1; this stub has no codes.
 */
public enum Flag {
    YES, NO
}
