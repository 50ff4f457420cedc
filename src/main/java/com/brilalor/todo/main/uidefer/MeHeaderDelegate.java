/*
 * Taps on the profile header's complete, in-progress, delay and archive entries.
 */
package com.brilalor.todo.main.uidefer;

public interface MeHeaderDelegate {
    void onClickComplete();

    void onClickInProgress();

    void onClickDelay();

    void onClickArchive();
}
