package com.teldadex.shanghui.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void aNamedTaskRunsOnceAndPostsItsResultOnTheMainThread() throws Exception {
        Executor io = new NamedTask("io", new TaskExecutor.Config(2, 5));
        TaskDispatcher tasks = new DefaultTaskManager(new TaskScheduler() {
            @Override
            protected Executor getExecutor(Task task) {
                return io;
            }
        });
        CountDownLatch release = new CountDownLatch(1);
        List<String> runs = new CopyOnWriteArrayList<>();
        List<String> results = new CopyOnWriteArrayList<>();
        List<Thread> resultThreads = new CopyOnWriteArrayList<>();

        Task first = tasks.submit(true, "sync", new Job(runs, results, resultThreads, release), "a");
        Task second = tasks.submit(true, "sync", new Job(runs, results, resultThreads, release), "b");
        assertSame(first, second);
        release.countDown();

        long end = System.currentTimeMillis() + 5000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("a"), runs);
        assertEquals(List.of("done a"), results);
        assertSame(Looper.getMainLooper().getThread(), resultThreads.get(0));
    }

    private static final class Job extends ManagedTask {
        private final List<String> runs;
        private final List<String> results;
        private final List<Thread> resultThreads;
        private final CountDownLatch release;

        Job(List<String> runs, List<String> results, List<Thread> resultThreads, CountDownLatch release) {
            this.runs = runs;
            this.results = results;
            this.resultThreads = resultThreads;
            this.release = release;
        }

        @Override
        protected Object[] doInBackground(Object[] args) {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            runs.add((String) args[0]);
            return new Object[]{"done " + args[0]};
        }

        @Override
        protected void onPreFinished(Object[] result) {
            results.add((String) result[0]);
            resultThreads.add(Thread.currentThread());
        }
    }
}
