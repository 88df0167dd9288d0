/*
 * One converted workflow: its nodes, the edges between node ids, its schedule triggers and its
 * resources. Source fields that have no dedicated slot, such as releaseState in the tests, go into
 * customProperties.
 */
package com.aliyun.migration.teleport.common.element.meta.workflow;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class Workflow {
    private String workflowId;
    private String workflowName;
    private String projectName;
    private String owner;
    private String description;
    private Map<String, Object> customProperties;
    private List<WorkflowNode> workflowNodes;
    private List<RelationPackage> nodeRelations;
    private List<WorkflowTrigger> triggers;
    private List<WorkflowFileResource> files;
    private List<WorkflowFunctionResource> functions;
}
