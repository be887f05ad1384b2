/*
 * Stand-in for Google Play services' RuntimeExecutionException (com.google.android.gms.tasks): the
 * failure of a task, unchecked.
 */
package com.google.android.gms.tasks;

/**
 * Carries no cause here; the Play services class wraps the failed task's exception as its cause.
 */
public class RuntimeExecutionException extends RuntimeException {
}
