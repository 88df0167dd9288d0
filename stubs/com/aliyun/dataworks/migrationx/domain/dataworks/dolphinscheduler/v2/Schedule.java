// Stand-in for a DolphinScheduler 2.x schedule.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2;

import java.util.Date;

import lombok.Data;

/**
 * Carries fewer fields than DolphinScheduler's Schedule.
 */
@Data
public class Schedule {
    private int id;
    private String projectName;
    private String crontab;
    private String timezoneId;
    private Date startTime;
    private Date endTime;
    private String definitionDescription;
}
