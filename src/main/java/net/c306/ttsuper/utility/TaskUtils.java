package net.c306.ttsuper.utility;

/**
 * Task constants shared by the choosers.
 */
public final class TaskUtils {
    /**
     * Items of the priority chooser: "None" first (no priority), then A to Z.
     */
    public static final String[] PRIORITIES = {"None", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private TaskUtils() {
    }
}
