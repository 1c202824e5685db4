package com.zendatec.jingyinghui.database;

/**
 * This is an empty final class with no members.
 */
public final class Placeholder {
}
