/*
 * Callback that starts a task, given the TaskFuture that tracks that task.
 */
package com.mivonor.duoshoubang.task;

public interface TaskStarter<T> {

  void start(TaskFuture<T> future);
}
