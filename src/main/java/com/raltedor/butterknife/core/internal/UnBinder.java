package com.raltedor.butterknife.core.internal;

/**
 * Implemented by each generated _ViewBinding; unBind clears the target's bound fields.
 */
public interface UnBinder<T> {
    void unBind(T target);
}
