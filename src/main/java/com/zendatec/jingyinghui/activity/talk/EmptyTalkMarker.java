/*
 * Declares an empty final class with no members or behavior.
 */
package com.zendatec.jingyinghui.activity.talk;

final class EmptyTalkMarker {}
