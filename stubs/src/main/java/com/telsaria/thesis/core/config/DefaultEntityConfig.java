/*
 * Stand-in (stubs/) for the platform's DefaultEntityConfig: the default task type and priority of
 * new tasks (entity-valued settings thesis.taskTypeDefault and thesis.priorityDefault, written as
 * "entityName-uuid").
 */
package com.telsaria.thesis.core.config;

import com.telsaria.cuba.core.config.Config;
import com.telsaria.cuba.core.config.Prefix;
import com.telsaria.cuba.core.config.Source;
import com.telsaria.cuba.core.config.SourceType;
import com.telsaria.thesis.core.entity.Priority;
import com.telsaria.thesis.core.entity.TaskType;

@Source(type = SourceType.APP)
@Prefix("thesis.")
public interface DefaultEntityConfig extends Config {

    TaskType getTaskTypeDefault();

    Priority getPriorityDefault();
}
