/*
 * Stand-in (stubs/) for the platform's DefaultEntityConfig: the default task type and priority of
 * new tasks (entity-valued settings).
 */
package com.telsaria.thesis.core.config;

import com.telsaria.cuba.core.config.Config;
import com.telsaria.thesis.core.entity.Priority;
import com.telsaria.thesis.core.entity.TaskType;

public interface DefaultEntityConfig extends Config {

    TaskType getTaskTypeDefault();

    Priority getPriorityDefault();
}
