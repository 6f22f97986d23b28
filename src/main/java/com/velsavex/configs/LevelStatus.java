/*
 * Marks a level event as started, succeeded or failed; passed to eventLevel.
 */
package com.velsavex.configs;

public enum LevelStatus {
    START, SUCCESS, FAIL
}
