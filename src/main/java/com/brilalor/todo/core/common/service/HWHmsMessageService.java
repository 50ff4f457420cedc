package com.brilalor.todo.core.common.service;

import com.huawei.hms.push.HmsMessageService;

/**
 * Subclasses the HMS push message service without overriding anything, so only the inherited
 * behaviour applies.
 */
public class HWHmsMessageService extends HmsMessageService {
}
