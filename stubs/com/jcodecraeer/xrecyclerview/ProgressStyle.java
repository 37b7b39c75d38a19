// Stands in for XRecyclerView's ProgressStyle (com.jcodecraeer:xrecyclerview): the style numbers the app passes.
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
    public static final int Pacman = 25;
}
