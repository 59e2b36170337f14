/*
 * Keeps a stack of boolean synchronization states for each thread.
 */
package com.obnonor.client.xml;

import java.util.Stack;

/**
 * A per-thread stack of synchronization states.
 */
public class ThreadBasedSynchronizer {

    /**
     * Each thread lazily gets its own Stack, so pushes on one thread never touch another's.
     */
    private static ThreadLocal s_states = new ThreadLocal();

    public static void pushSynchronizationState(boolean state) {
        Stack stack = (Stack) s_states.get();
        if (stack == null) {
            stack = new Stack();
            s_states.set(stack);
        }
        stack.push(Boolean.valueOf(state));
    }

    public static void popSynchronizationState(boolean state) {
        Stack stack = (Stack) s_states.get();
        // An empty or never-created stack makes the pop a no-op, so an unbalanced pop does not
        // throw.
        if (stack != null && !stack.isEmpty()) {
            stack.pop();
        }
    }
}
