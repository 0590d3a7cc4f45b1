/*
 * Enum of two action names, login and register, with no further members.
 */
package com.zenbefen.android.statistics.bean;

public enum StatsActionType {
    login, register
}
