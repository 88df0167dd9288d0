/*
 * Converts a DolphinScheduler export package into a WorkflowProjectPackage. convert takes the
 * first project and maps the package's datasources, resource files and UDFs into lists. It then
 * flattens every process definition into DagData entries and turns each into a Workflow, attaching
 * the same file and function lists to all of them. For each workflow, task definitions are merged
 * by code into nodes. Relations with a nonzero predecessor code become both RelationPackage edges
 * and child links between nodes, and the schedule becomes a single trigger. Apart from the static
 * logger the class keeps no state, so each convert call builds fresh output.
 */
package com.aliyun.migration.workflow.migration.dsv2.converter;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.DolphinSchedulerPackage;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.Project;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.DagData;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.ProcessTaskRelation;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.Schedule;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.TaskDefinition;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity.DataSource;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.entity.UdfFunc;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.enums.Flag;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.process.ResourceInfo;
import com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler.v2.task.sql.SqlParameters;
import com.aliyun.migration.api.WorkflowProjectPackage;
import com.aliyun.migration.teleport.common.element.meta.workflow.RelationPackage;
import com.aliyun.migration.teleport.common.element.meta.workflow.Workflow;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowDatasource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowFileResource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowFunctionResource;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowNode;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowProject;
import com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowTrigger;
import com.aliyun.migration.workflow.migration.common.utils.BwmCommonUtil;
import com.aliyun.migration.workflow.migration.common.utils.BwmJsonUtil;
import com.aliyun.migrationx.common.utils.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dolphinv22WorkflowConvert {

    private static final Logger log = LoggerFactory.getLogger(Dolphinv22WorkflowConvert.class);

    /**
     * 转换为bwm
     *
     * @param aPackage
     * @return com.aliyun.migration.api.WorkflowProjectPackage
     **/
    public WorkflowProjectPackage convert(DolphinSchedulerPackage aPackage) {
        WorkflowProjectPackage workflowProjectPackage = new WorkflowProjectPackage();
        //1.project
        // Only the first project of the package is converted. requireNonNull turns a null copy
        // into an immediate NullPointerException.
        Project project = BwmJsonUtil.deepCopy(aPackage.getProjects().get(0), Project.class);
        workflowProjectPackage.setWorkflowProject(convertProject(Objects.requireNonNull(project)));

        //2.datasource
        List<DataSource> datasources = aPackage.getDatasources();
        // The source lists are streamed without a null check, so a package whose datasource,
        // resource or UDF list is null fails here with a NullPointerException.
        List<WorkflowDatasource> datasourceList = datasources.stream().map(this::convertDataSource).collect(
            Collectors.toList());
        workflowProjectPackage.setDatasources(datasourceList);

        //3.resource
        List<ResourceInfo> resources = aPackage.getResources();
        List<WorkflowFileResource> resourceList = resources.stream().map(this::convertResource).collect(
            Collectors.toList());
        workflowProjectPackage.setFiles(resourceList);

        //4.function
        List<UdfFunc> functions = aPackage.getUdfFuncs();
        List<WorkflowFunctionResource> functionList = functions.stream().map(this::convertFunction).collect(
            Collectors.toList());
        workflowProjectPackage.setFunctions(functionList);

        //5.workflow
        List<DagData> workflows = new ArrayList<>();
        // Each value of the process-definition map is cast to a list of DagData and appended in
        // the map's iteration order; a value that is not a List throws ClassCastException.
        aPackage.getProcessDefinitions().values().forEach(x -> workflows.addAll((List<DagData>) x));
        List<Workflow> workflowList = workflows.stream().map(x -> {
            Workflow workflow = convertWorkflow(x);
            // Every workflow receives the very same resourceList and functionList instances, so
            // changing the list through one workflow is visible through all the others and through
            // the package.
            workflow.setFiles(resourceList);
            workflow.setFunctions(functionList);
            return workflow;
        }).collect(Collectors.toList());
        workflowProjectPackage.setWorkflowList(workflowList);

        return workflowProjectPackage;
    }

    /**
     * 转换项目
     *
     * @param dolphinData
     * @return com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowProject
     **/
    private WorkflowProject convertProject(Project dolphinData) {
        WorkflowProject workflowProject = new WorkflowProject();
        // The project's numeric code, not a database id, becomes the project id, matching the
        // code-based ids used for workflows and nodes below.
        workflowProject.setProjectId(dolphinData.getCode());
        workflowProject.setName(dolphinData.getName());
        workflowProject.setDescription(dolphinData.getDescription());
        return workflowProject;
    }

    /**
     * 转换数据源
     *
     * @param dolphinData
     * @return com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowDatasource
     **/
    private WorkflowDatasource convertDataSource(DataSource dolphinData) {
        WorkflowDatasource datasource = new WorkflowDatasource();
        datasource.setName(dolphinData.getName());
        datasource.setDatasourceId(Integer.toString(dolphinData.getId()));
        String connectionParams = dolphinData.getConnectionParams();
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        // A parse failure is only logged; the datasource is still returned, without custom
        // properties, so one bad datasource does not stop the package conversion.
        try {
            Map<String, Object> map = GsonUtils.defaultGson.fromJson(connectionParams, type);
            datasource.setCustomProperties(map);
        } catch (Exception e) {
            log.error("map.convert.error", e);
        }
        return datasource;
    }

    /**
     * 转换资源文件
     *
     * @param dolphinData
     * @return com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowFileResource
     **/
    private WorkflowFileResource convertResource(ResourceInfo dolphinData) {
        WorkflowFileResource workflowFileResource = new WorkflowFileResource();
        workflowFileResource.setId(String.valueOf(dolphinData.getId()));
        // Both the generic id and the file id carry the same source resource id.
        workflowFileResource.setFileId(String.valueOf(dolphinData.getId()));
        workflowFileResource.setProjectId(null);
        workflowFileResource.setName(dolphinData.getFullName());
        workflowFileResource.setFileType(dolphinData.getType());
        // The resource's res value is used as the path, while the full name becomes the display
        // name.
        workflowFileResource.setPath(dolphinData.getRes());
        workflowFileResource.setDescription(null);
        return workflowFileResource;
    }

    /**
     * 转换自定函数
     *
     * @param dolphinData
     * @return com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowFunctionResource
     **/
    private WorkflowFunctionResource convertFunction(UdfFunc dolphinData) {
        WorkflowFunctionResource workflowFunctionResource = new WorkflowFunctionResource();
        workflowFunctionResource.setId(String.valueOf(dolphinData.getId()));
        workflowFunctionResource.setFunctionId(String.valueOf(dolphinData.getId()));
        workflowFunctionResource.setName(dolphinData.getFuncName());
        // The UDF type enum is stored by its description text rather than by its constant name.
        workflowFunctionResource.setType(dolphinData.getType().getDescp());
        workflowFunctionResource.setClassName(dolphinData.getClassName());
        // File resources holds just the single linked resource id as a string, not a list or a
        // path.
        workflowFunctionResource.setFileResources(String.valueOf(dolphinData.getResourceId()));
        workflowFunctionResource.setUsageDescription(dolphinData.getDescription());
        workflowFunctionResource.setArgumentsDescription(dolphinData.getArgTypes());
        return workflowFunctionResource;
    }

    /**
     * 转换工作流
     *
     * @param dolphinData
     * @return com.aliyun.migration.teleport.common.element.meta.workflow.Workflow
     **/
    private Workflow convertWorkflow(DagData dolphinData) {
        Workflow workflow = new Workflow();
        // getProcessDefinition is read for every field here, so DagData must carry a non-null
        // process definition.
        workflow.setProjectName(dolphinData.getProcessDefinition().getProjectName());
        workflow.setWorkflowName(dolphinData.getProcessDefinition().getName());
        workflow.setDescription(dolphinData.getProcessDefinition().getDescription());
        workflow.setCustomProperties(BwmCommonUtil.convertObjMap(dolphinData.getProcessDefinition().getGlobalParamMap()));
        workflow.setWorkflowId(String.valueOf(dolphinData.getProcessDefinition().getCode()));
        workflow.setOwner(String.valueOf(dolphinData.getProcessDefinition().getUserId()));
        // Task definitions are grouped by code and the reducer keeps the last one of each group.
        // For example, two entries with code 101 at versions 1 and 2, in that order, yield one
        // node from version 2. groupingBy collects into a HashMap, so node order follows that map
        // rather than the input list. get() is safe because every group holds at least one
        // element.
        List<WorkflowNode> workflowNodes = dolphinData.getTaskDefinitionList().stream().collect(Collectors.groupingBy(TaskDefinition::getCode, Collectors.reducing((x, y) -> y)))
            .values().stream().map(x -> convertNode(x.get())).collect(Collectors.toList());
        workflow.setWorkflowNodes(workflowNodes);
        // toMap would throw on duplicate keys, but node ids are unique here because they are the
        // grouped codes rendered as strings.
        Map<String, WorkflowNode> nodeMap = workflowNodes.stream().collect(Collectors.toMap(WorkflowNode::getNodeId, x -> x));
        // 处理节点关系
        List<ProcessTaskRelation> processDefinitionConnects = dolphinData.getProcessTaskRelationList();
        List<RelationPackage> relationPackages = dealNodeRelation(processDefinitionConnects);
        workflow.setNodeRelations(relationPackages);

        // A predecessor code of 0 marks a relation with no upstream task and adds no link. For
        // example, pre 0 → post 7 is ignored, while pre 5 → post 7 appends node "7" to the
        // children of node "5". Every nonzero pre code must name a converted node, or sourceNode
        // is null and getChildren throws.
        CollectionUtils.emptyIfNull(processDefinitionConnects).forEach(x -> {
            if (x.getPreTaskCode() != 0) {
                String endPointSourceId = String.valueOf(x.getPreTaskCode());
                String endPointTargetId = String.valueOf(x.getPostTaskCode());
                WorkflowNode sourceNode = nodeMap.get(endPointSourceId);
                List<WorkflowNode> children = sourceNode.getChildren();
                // When the source has no children yet, whether null or empty, a new ArrayList is
                // created and set on the node. Later relations from the same source then append to
                // that list.
                if (CollectionUtils.isEmpty(children)) {
                    children = new ArrayList<>();
                    sourceNode.setChildren(children);
                }
                WorkflowNode targetNode = nodeMap.get(endPointTargetId);
                children.add(targetNode);
            }
        });
        // The trigger list always has one element; with no schedule it is an empty
        // WorkflowTrigger.
        WorkflowTrigger workflowTrigger = convertTrigger(dolphinData.getSchedule());
        workflow.setTriggers(Collections.singletonList(workflowTrigger));
        // This guarantees a map exists before the two release-state entries below are stored in
        // it.
        if (workflow.getCustomProperties() == null) {
            workflow.setCustomProperties(new HashMap<>());
        }
        workflow.getCustomProperties().put("scheduleReleaseState", dolphinData.getProcessDefinition().getScheduleReleaseState());
        workflow.getCustomProperties().put("releaseState", dolphinData.getProcessDefinition().getReleaseState());
        return workflow;
    }

    /**
     * 处理节点关系
     *
     * @param processDefinitionConnects
     * @return java.util.List<com.aliyun.migration.teleport.common.element.meta.workflow.RelationPackage>
     **/
    private List<RelationPackage> dealNodeRelation(List<ProcessTaskRelation> processDefinitionConnects) {
        // A null relation list gives an empty result. Relations whose predecessor code is 0 map to
        // null and are filtered out, using the same rule as the child-linking loop in
        // convertWorkflow.
        return Optional.ofNullable(processDefinitionConnects).orElse(new ArrayList<>()).stream().map(x -> {
            if (x.getPreTaskCode() != 0) {
                String endPointSourceId = String.valueOf(x.getPreTaskCode());
                String endPointTargetId = String.valueOf(x.getPostTaskCode());
                // Ids are the task codes as strings, so the edges line up with the node ids set in
                // convertNode.
                return RelationPackage.builder().from(endPointSourceId).to(endPointTargetId).reType(RelationPackage.ReType.NODE).build();
            }
            return null;
        }).filter(Objects::nonNull).collect(Collectors.toList());
    }

    /**
     * node转换
     *
     * @param dolphinTask
     * @return com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowNode
     **/
    private WorkflowNode convertNode(TaskDefinition dolphinTask) {
        WorkflowNode workflowNode = new WorkflowNode();
        workflowNode.setProjectId(String.valueOf(dolphinTask.getProjectCode()));
        workflowNode.setProjectName(dolphinTask.getProjectName());
        workflowNode.setNodeId(String.valueOf(dolphinTask.getCode()));
        workflowNode.setNodeName(dolphinTask.getName());
        workflowNode.setOwner(String.valueOf(dolphinTask.getUserId()));
        workflowNode.setDescription(dolphinTask.getDescription());
        workflowNode.setNodeType(dolphinTask.getTaskType());
        // The script defaults to the whole task-params JSON; for SQL tasks it is replaced below by
        // the bare statement.
        workflowNode.setScript(dolphinTask.getTaskParams());
        // Flag.NO maps to SKIP and any other flag to NORMAL. A null flag would throw, since equals
        // is called on it.
        if (dolphinTask.getFlag().equals(Flag.NO)) {
            workflowNode.setState(WorkflowNode.Recurrence.SKIP);
        } else {
            workflowNode.setState(WorkflowNode.Recurrence.NORMAL);
        }
        // The match is case-sensitive on exactly "SQL". The params are parsed once here only to
        // read the database type, and this parse is not wrapped in a try, so malformed JSON
        // propagates to the caller.
        if (dolphinTask.getTaskType().equals("SQL")) {
            SqlParameters parameter = GsonUtils.fromJsonString(dolphinTask.getTaskParams(),
                TypeToken.get(SqlParameters.class).getType());
            workflowNode.setDbType(parameter.getType());
            workflowNode.setScript(extract(dolphinTask.getTaskParams()));
        }
        workflowNode.setTimeout(dolphinTask.getTimeout());
        // Priority is stored as the enum's numeric code.
        workflowNode.setPriority(dolphinTask.getTaskPriority().getCode());
        workflowNode.setVersion(String.valueOf(dolphinTask.getVersion()));
        workflowNode.setParamMap(BwmCommonUtil.convertObjMap(dolphinTask.getTaskParamMap()));
        return workflowNode;
    }


    /**
     * 调度转换
     *
     * @param dolphinSchedule
     * @return com.aliyun.migration.teleport.common.element.meta.workflow.WorkflowTrigger
     **/
    private WorkflowTrigger convertTrigger(Schedule dolphinSchedule) {
        // A null schedule returns this trigger with every field unset, and the case is logged only
        // at info level.
        WorkflowTrigger workflowTrigger = new WorkflowTrigger();
        if (Objects.isNull(dolphinSchedule)) {
            log.info("no dolphinSchedule find");
            return workflowTrigger;
        }
        workflowTrigger.setProjectName(dolphinSchedule.getProjectName());
        workflowTrigger.setName(String.valueOf(dolphinSchedule.getId()));
        workflowTrigger.setCron(dolphinSchedule.getCrontab());
        // ZoneId.of throws for a null or unknown zone id. The parsed zone is then reused for both
        // time conversions below.
        workflowTrigger.setTimezone(ZoneId.of(dolphinSchedule.getTimezoneId()));
        // Start and end are Date values shifted from their instant into wall-clock time in the
        // schedule's own zone. For example, an instant at 00:00 UTC becomes 08:00 for a UTC+8
        // zone.
        workflowTrigger.setStartTime(dolphinSchedule.getStartTime().toInstant().atZone(workflowTrigger.getTimezone()).toLocalDateTime());
        workflowTrigger.setEndTime(dolphinSchedule.getEndTime().toInstant().atZone(workflowTrigger.getTimezone()).toLocalDateTime());
        workflowTrigger.setDescription(dolphinSchedule.getDefinitionDescription());
        return workflowTrigger;
    }


    /**
     * Returns the "sql" field when it is non-blank, otherwise the original string. For example,
     * {"sql":"select 1","type":"MYSQL"} gives "select 1", while {"sql":"  "} gives the whole input
     * back.
     */
    private String extract(String param) {
        try {
            JSONObject jsonObject = JSON.parseObject(param);
            String sql = jsonObject.getString("sql");
            if (!StringUtils.isBlank(sql)) {
                return sql;
            }
            return param;
        } catch (Exception e) {
            log.error("extract sql error ", e);
            return param;
        }
    }
}
