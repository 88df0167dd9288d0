package com.aliyun.migration.workflow.migration.common;

import com.aliyun.migration.api.context.TaskContext;
import com.aliyun.migration.api.plugin.Reader;
import com.aliyun.migration.teleport.common.element.meta.Datasource;

import lombok.Setter;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractReader implements Reader {

    @Setter
    protected TaskContext taskContext;

    /**
     * Hook for readers that tune themselves before reading; the base reader has nothing to tune.
     */
    protected void optimalizeReader() {
    }

    /**
     * An unset operator type becomes AUTO when the properties name an endpoint to read from.
     */
    protected void supplyDataSourceOperatorType(Datasource datasource) {
        // An explicit MANUAL or AUTO is never overwritten. A blank endpoint or null properties
        // leave the type null.
        if (datasource.getOperaterType() == null
            && StringUtils.isNotBlank(MapUtils.getString(datasource.getProperties(), "endpoint"))) {
            datasource.setOperaterType(Datasource.OperaterType.AUTO);
        }
    }
}
