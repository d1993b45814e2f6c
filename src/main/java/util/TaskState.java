package util;

/** Whether the files behind a list changed since it was drawn (then cached pictures are redrawn). */
public abstract class TaskState {

    public static final class Idle extends TaskState {
        public static final Idle INSTANCE = new Idle();
    }

    public static final class Changed extends TaskState {
        public static final Changed INSTANCE = new Changed();
    }
}
