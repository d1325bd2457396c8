package com.mivonor.duoshoubang.task;

/**
 * Work run off the main thread by {@link AppDataManager}; its result goes to the future.
 */
public interface BackgroundTask<T> {

  T run();
}
