/*
 * Gives a handle on an asynchronous task: waiting, status checks, cancelling and getting the
 * result.
 */
package com.mivonor.duoshoubang.task;

public interface TaskFuture<T> {

  void await();

  boolean isDone();

  boolean isCancelled();

  void cancel();

  T get();
}
