/*
 * JsonRequest sends POST for method 1 and GET for any other value.
 */
package cn.callalin.android.saturn.core.compatible.request.base;

/**
 * A request that a builder made: execute sends it off the main thread.
 */
public interface Request<T> {
    int GET = 0;
    int POST = 1;

    void execute();
}
