/*
 * A schedule with its cron, zone, and start and end as zone-less date-times. cron is null for a
 * workflow that has no schedule, as the tests show.
 */
package com.aliyun.migration.teleport.common.element.meta.workflow;

import java.time.LocalDateTime;
import java.time.ZoneId;

import lombok.Data;

@Data
public class WorkflowTrigger {
    private String name;
    private String projectName;
    private String cron;
    private ZoneId timezone;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private String description;
}
