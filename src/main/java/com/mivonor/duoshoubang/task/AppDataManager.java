package com.mivonor.duoshoubang.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs background tasks on a shared pool and hands each finished task to its starter on the main
 * thread.
 */
public class AppDataManager {

  /** The same interface under the name some callers use. */
  public interface BackgroundTask<T> extends com.mivonor.duoshoubang.task.BackgroundTask<T> {}

  private final ExecutorService executor = Executors.newCachedThreadPool(
      new NamedThreadFactory("AppDataManager", Process.THREAD_PRIORITY_BACKGROUND));
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public <T> TaskFuture<T> execute(com.mivonor.duoshoubang.task.BackgroundTask<T> task) {
    return execute(task, null);
  }

  /**
   * Runs task in the background; unless cancelled, starter (may be null) is then called on the main
   * thread with the finished future.
   */
  public <T> TaskFuture<T> execute(final com.mivonor.duoshoubang.task.BackgroundTask<T> task,
      final TaskStarter<T> starter) {
    final Future<T> future = new Future<T>(task);
    future.starter = starter;
    executor.execute(future.futureTask);
    return future;
  }

  private class Future<T> implements TaskFuture<T> {
    final FutureTask<T> futureTask;
    TaskStarter<T> starter;

    Future(final com.mivonor.duoshoubang.task.BackgroundTask<T> task) {
      futureTask = new FutureTask<T>(new java.util.concurrent.Callable<T>() {
        @Override
        public T call() {
          return task.run();
        }
      }) {
        @Override
        protected void done() {
          if (starter != null && !isCancelled()) {
            mainHandler.post(new Runnable() {
              @Override
              public void run() {
                starter.start(Future.this);
              }
            });
          }
        }
      };
    }

    @Override
    public void await() {
      get();
    }

    @Override
    public boolean isDone() {
      return futureTask.isDone();
    }

    @Override
    public boolean isCancelled() {
      return futureTask.isCancelled();
    }

    @Override
    public void cancel() {
      futureTask.cancel(true);
    }

    /** The task's result, waiting for it if needed; null when it failed or was cancelled. */
    @Override
    public T get() {
      try {
        return futureTask.get();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return null;
      } catch (ExecutionException e) {
        e.printStackTrace();
        return null;
      } catch (java.util.concurrent.CancellationException e) {
        return null;
      }
    }
  }
}
