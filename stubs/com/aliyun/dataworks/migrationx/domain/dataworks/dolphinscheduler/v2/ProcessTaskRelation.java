// Stand-in for a DolphinScheduler 2.x task relation; a preTaskCode of 0 means no upstream task.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2;

import lombok.Data;

@Data
public class ProcessTaskRelation {
    private long preTaskCode;
    private long postTaskCode;
}
