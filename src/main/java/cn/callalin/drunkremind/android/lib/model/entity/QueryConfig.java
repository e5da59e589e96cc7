/*
 * This plain serializable holder can travel in a bundle. limit starts at 20 and cityCode starts as
 * null, and callers set both fields directly.
 */
package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * What a list of owner news asks the server for: how many at most, and optionally only those of
 * one city (its code).
 */
public class QueryConfig implements Serializable {
    public int limit = 20;
    public String cityCode;
}
