/*
 * Declares four public int constants that other code reads by name.
 */
package com.ixrorio.xuedao.profession.event;

public class EventCode {
    public static final int A = 1118481;
    public static final int B = 2236962;
    public static final int C = 3355443;
    public static final int D = 4473924;
}
