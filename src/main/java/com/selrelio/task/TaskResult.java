package com.selrelio.task;

public enum TaskResult
{

    /**
     * Outcome returned by computeResult() and passed to TaskListener.onResult().
     */
    OK, FAILED, CANCELLED, NOT_FOLLOWED_ERROR, IO_ERROR, AUTH_ERROR;

    private TaskResult()
    {
    }
}
