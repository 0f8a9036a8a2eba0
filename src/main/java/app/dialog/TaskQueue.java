package app.dialog;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A first-in first-out queue that threads may share (dialogs, downloads).
 */
public final class TaskQueue extends LinkedBlockingQueue<Object> {
}
