package com.galvinix.home.tool.logger;

/**
 * FULL logs everything, NONE nothing.
 */
public enum LogLevel {
    FULL, NONE
}
