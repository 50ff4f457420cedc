package com.brilalor.todo.core.common.remind;

/**
 * Declares an empty abstract type with no members or behaviour of its own.
 */
public abstract class ReminderSpec {
}
