/*
 * Holds a mutable list of DictionaryTask entries that starts empty rather than null.
 */
package com.zendatec.jingyinghui.activity.task;

import java.util.ArrayList;

public final class DictionaryTaskList {

    public ArrayList<DictionaryTask> dictionaryTasks = new ArrayList<DictionaryTask>();

}
