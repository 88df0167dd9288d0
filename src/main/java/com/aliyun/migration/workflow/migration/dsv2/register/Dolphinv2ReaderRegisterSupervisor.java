/*
 * Registers the DolphinScheduler 2.x reader class with the plugin registry under the keyword
 * dolphinv2-reader.
 */
package com.aliyun.migration.workflow.migration.dsv2.register;

import com.aliyun.migration.workflow.migration.common.spi.BwmPluginRegisterSupervisor;
import com.aliyun.migration.workflow.migration.dsv2.module.Dolphinv2Reader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dolphinv2ReaderRegisterSupervisor implements BwmPluginRegisterSupervisor {

    private static final Logger log = LoggerFactory.getLogger(Dolphinv2ReaderRegisterSupervisor.class);

    public String keyword() {
        return "dolphinv2-reader";
    }

    public void register() {
        try {
            BwmPluginRegisterSupervisor.register(keyword(), Dolphinv2Reader.class.getName());
        } catch (Exception e) {
            // Failures are logged instead of thrown, so the caller keeps running but the reader
            // stays unregistered.
            log.error("failed to register:{} register error:{}", keyword(), e);
        }
    }

}
