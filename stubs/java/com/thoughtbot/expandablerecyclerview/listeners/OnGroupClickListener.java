/*
 * Stand-in for thoughtbot's expandable RecyclerView (not served by any registry reachable here).
 * Told when a group row is clicked; answers whether the group was expanded before the click.
 */
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
