// Stand-in for the migration tool's DolphinScheduler package: what a loaded export holds.
package com.aliyun.dataworks.migrationx.domain.dataworks.dolphinscheduler;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class DolphinSchedulerPackage<P, D, S, R, F> {
    private List<P> projects;
    private Map<String, List<D>> processDefinitions;
    private List<S> datasources;
    private List<R> resources;
    private List<F> udfFuncs;
}
