/*
 * Holds the cron expression for a weekly scheduled task.
 */
package com.evtenix.common.constants;

public final class TaskConst {
    /**
     * 每周一中午12点
     */
    public final static String MONDAY_TASK ="0 00 12 ? * MON";

}
