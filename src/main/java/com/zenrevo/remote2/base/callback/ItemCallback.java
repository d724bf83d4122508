/*
 * Generic callback that gets one item together with its position.
 */
package com.zenrevo.remote2.base.callback;

public interface ItemCallback<T> {
    void onItem(T item,int position);
}
