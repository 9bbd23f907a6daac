package com.ralvalor.push;

public interface OnChangedListener {
    /**
     * Receives the new state; SlipButton calls it only when the state actually changes.
     */
    public abstract void OnChanged(boolean checkState);
}
