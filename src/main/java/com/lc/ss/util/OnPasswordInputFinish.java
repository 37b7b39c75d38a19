/*
 * Declares a single no-argument callback for when password input has finished.
 */
package com.lc.ss.util;

public interface OnPasswordInputFinish {

    void inputFinish();
}
