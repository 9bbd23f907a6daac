package com.ralvalor.jxclient.common.adapter.multi;

/**
 * Where a MultiAdapter's subclass registers the kinds of rows it shows.
 */
public interface IMultiManager<T> {
    void registerMultiView(MultiItemView<? extends T> view);
}
