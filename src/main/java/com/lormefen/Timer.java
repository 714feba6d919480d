package com.lormefen;

/**
 * A repeating timer that runs on its own thread, so it can be started from a worker thread with
 * no Looper. The no-arg form ticks for ever; the other stops after millisInFuture and then calls
 * onFinish. pause() stops the ticks and resume() goes on from where it stopped.
 */
public abstract class Timer {
    /** The interval of the no-arg form, in milliseconds. */
    private static final long DEFAULT_INTERVAL = 500;

    private final long millisInFuture;
    private final long interval;
    private long elapsed;
    private volatile boolean running;
    private Thread thread;

    public Timer() {
        this(-1, DEFAULT_INTERVAL);
    }

    public Timer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public synchronized void start() {
        pause();
        elapsed = 0;
        resume();
    }

    /**
     * On a timer never started, this starts it.
     */
    public synchronized void resume() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop(Thread.currentThread());
            }
        });
        thread.start();
    }

    public synchronized void pause() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    private void loop(Thread self) {
        while (running && thread == self) {
            onTick();
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            elapsed += interval;
            if (millisInFuture >= 0 && elapsed >= millisInFuture) {
                running = false;
                onFinish();
                return;
            }
        }
    }

    protected abstract void onTick();

    protected abstract void onFinish();
}
