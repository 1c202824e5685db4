package com.selrelio.task;

public enum TaskResult
{

    /**
     * Outcome returned by doTask() and passed to TaskCallback.onTaskFinished().
     */
    OK, FAILED, CANCELLED, NOT_FOLLOWED_ERROR, IO_ERROR, AUTH_ERROR;

    private TaskResult()
    {
    }
}
