// Stand-in for RxJava 1's rx.Scheduler under its obfuscated name b.h_2: hands on to a real scheduler.
package b;

public class h_2 extends rx.Scheduler {
    private final rx.Scheduler scheduler;

    public h_2(rx.Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }

    @Override
    public long now() {
        return scheduler.now();
    }
}
