/*
 * Empty abstract holder type with no members or behaviour.
 */
package com.brilalor.todo.main.home;

public abstract class HomeSectionHolder {
}
