// Stand-in for a DolphinScheduler 2.x DAG: a process definition with its tasks, relations and schedule.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2;

import java.util.List;

import lombok.Data;

@Data
public class DagData {
    private ProcessDefinition processDefinition;
    private List<TaskDefinition> taskDefinitionList;
    private List<ProcessTaskRelation> processTaskRelationList;
    private Schedule schedule;
}
