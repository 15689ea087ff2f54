/*
 * Runs a tone-based hearing threshold test on a background thread, one frequency at a time for
 * each ear. start2 allocates the result arrays and launches a TestThread; pressUp and pressDown
 * queue key events that the thread polls while it keeps replaying a tone and stepping the volume.
 * A frequency's threshold is fixed once DOWN is pressed twice at one volume, or clamped at the
 * limits, and is stored in the result array at that frequency's index. Progress goes to the shared
 * listener, which stop clears before cancelling the thread.
 */
package hearing;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HearingTestExecutor {

    /**
     * The values are chosen so that integer division by two in run gives the round count: LEFT
     * 1/2=0 (raised to 1), RIGHT 3/2=1, BOTH 5/2=2.
     */
    public static final int EAR_LEFT = 1;
    public static final int EAR_RIGHT = 3;
    public static final int EAR_BOTH = 5;
    /**
     * Tested in this order; a threshold is stored at the same index j in the result arrays, so
     * index 3 holds 500 Hz.
     */
    public static final int[] FREQUENCIES = {1000, 2000, 4000, 500};

    public HearingTestListener listener;
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    public static volatile HearingTestExecutor instance;

    public static final String TAG = "HearingTestExecutor";

    public TestThread testThread;
    public int[] leftResults;
    public int[] rightResults;
    public String startTime;

    /**
     * A queued button press; action is KEY_DOWN or KEY_UP.
     */
    public static final class KeyEvent2 {

        public static final int KEY_DOWN = 0;
        public static final int KEY_UP = 1;
        public int action;

        public KeyEvent2(int action) {
            this.action = action;
        }
    }

    public class TestThread extends Thread {

        public static final int ROUNDS = 2;
        public VolumeController controller;
        /**
         * Volatile because cancel is called from other threads while run and findThreshold poll it
         * on the test thread.
         */
        public volatile boolean canceled = false;
        /**
         * Direction of the next volume step; a DOWN press makes it false, an UP press true, and it
         * carries over between frequencies.
         */
        public boolean increasing = true;
        /**
         * Maps a volume to how many times DOWN was pressed at it, cleared at the start of each
         * frequency.
         */
        public final HashMap<Integer, Integer> pressCounts = new HashMap<>();
        /**
         * Lock-free queue because presses are added from the caller's thread and polled on the
         * test thread.
         */
        public final ConcurrentLinkedQueue<KeyEvent2> keyEvents = new ConcurrentLinkedQueue<>();
        public final int earType;
        // This run's own result arrays, taken when it is created, so a later start2 cannot swap them.
        private final int[] ownLeftResults = leftResults;
        private final int[] ownRightResults = rightResults;

        public TestThread(int earType) {
            this.earType = earType;
        }

        @Override
        public void run() {
            super.run();
            // one round for a single ear, two when both ears are tested
            int rounds = earType / 2;
            if (rounds == 0) {
                rounds = 1;
            }
            for (int i = 0; i < rounds; i++) {
                if (canceled) {
                    Log.i(TAG, "hearing test has been canceled");
                    if (listener != null) {
                        listener.onCancel();
                    }
                    return;
                }
                int earType;
                // For a single ear, round 0 tests that ear; for BOTH, round 0 is left and round 1
                // is right.
                if (i == 0) {
                    if (this.earType == EAR_RIGHT) {
                        earType = EAR_RIGHT;
                        Log.i(TAG, "prepare [Right Ear] testing ...");
                    } else {
                        earType = EAR_LEFT;
                        Log.i(TAG, "prepare [Left Ear] testing ...");
                    }
                } else {
                    earType = EAR_RIGHT;
                    Log.i(TAG, "prepare [Right Ear] testing ...");
                }
                // Each callback reads the listener into a local first, so a stop() that nulls the
                // field between the check and the call cannot cause a null dereference.
                HearingTestListener earListener = listener;
                if (earListener != null) {
                    // 当前测试耳
                    earListener.onEarStart(earType);
                }
                for (int j = 0; j < FREQUENCIES.length; j++) {
                    if (canceled) {
                        Log.i(TAG, "hearing test has been canceled");
                        HearingTestListener cancelListener = listener;
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                        return;
                    }
                    int freq = FREQUENCIES[j];
                    Log.i(TAG, "--------- [Test " + freq + "Hz] --------- ");
                    HearingTestListener startListener = listener;
                    if (startListener != null) {
                        // 开始
                        startListener.onFrequencyStart(freq);
                    }
                    // Blocks until a threshold is found or the test is cancelled.
                    int volume = findThreshold(earType, freq);
                    // On cancel findThreshold returns a fallback of 30, which is discarded here
                    // instead of being stored as a result.
                    if (canceled) {
                        HearingTestListener cancelListener = listener;
                        if (cancelListener != null) {
                            cancelListener.onCancel();
                        }
                        return;
                    }
                    // With RIGHT alone, ownLeftResults is null, but only right-ear rounds reach
                    // this point.
                    if (earType == EAR_LEFT) {
                        ownLeftResults[j] = volume;
                    } else {
                        ownRightResults[j] = volume;
                    }
                    HearingTestListener doneListener = listener;
                    if (doneListener != null) {
                        // 完成
                        doneListener.onFrequencyDone(freq);
                    }
                }
            }

            // For a single-ear test the other array is null when passed here.
            HearingTestListener resultListener = listener;
            if (resultListener != null) {
                // 结果
                resultListener.onResult(ownLeftResults, ownRightResults);
            }

            Log.i(TAG, "hearing test has completed");
        }

        /**
         * Returns 90 when the volume has reached or passed the upper limit, otherwise -1 meaning
         * no clamp.
         */
        public final int getMaxThreshold() {
            if (controller.getVolume() >= 90) {
                return 90;
            }
            return -1;
        }

        /**
         * Returns -10 when the volume has reached or passed the lower limit, otherwise -1.
         */
        public final int getMinThreshold() {
            if (controller.getVolume() <= -10) {
                return -10;
            }
            return -1;
        }

        /**
         * Each frequency starts from a new controller at volume 30 and loops until a threshold is
         * returned or the run is cancelled.
         */
        public final int findThreshold(int earType, int frequency) {
            pressCounts.clear();
            controller = new VolumeController();
            controller.setVolume(30);

            Log.i(TAG, "init volume: " + controller.getVolume());
            while (!canceled) {
                controller.setFrequency(frequency);
                controller.setEar(earType);
                controller.play();
                // At most one press is consumed per tone, so presses queued faster are handled one
                // per loop pass.
                KeyEvent2 keyEvent = keyEvents.poll();
                if (keyEvent != null) {
                    if (keyEvent.action == KeyEvent2.KEY_DOWN) {
                        increasing = false;
                        int volume = controller.getVolume();
                        Log.i(TAG, "Press [DOWN], record volume: [" + volume + "]");
                        // Example: DOWN at 40 records a count of 1 and the volume keeps falling;
                        // after UP raises it back, a second DOWN at 40 returns 40.
                        int threshold = confirmVolume(volume);
                        if (threshold != -1) {
                            Log.i(TAG, String.format(Locale.getDefault(), "Found the hearing threshold: [%d, %d]", frequency, threshold));
                            return threshold;
                        }
                        // The limits are only checked on a DOWN press, so without presses the
                        // volume keeps stepping.
                        int min = getMinThreshold();
                        if (min != -1) {
                            Log.i(TAG, String.format(Locale.getDefault(), "use the default min threshold: [%d, %d]", frequency, min));
                            return min;
                        }
                        int max = getMaxThreshold();
                        if (max != -1) {
                            Log.i(TAG, String.format(Locale.getDefault(), "use the default max hearing threshold: [%d, %d]", frequency, max));
                            return max;
                        }
                    } else {
                        increasing = true;
                        Log.i(TAG, "Press [UP]");
                    }
                }
                // The step happens after every pass, including a DOWN press that did not settle a
                // threshold.
                if (increasing) {
                    controller.increaseVolume();
                    Log.i(TAG, "volume[+], current volume: " + controller.getVolume());
                } else {
                    controller.decreaseVolume();
                    Log.i(TAG, "volume[-], current volume: " + controller.getVolume());
                }
            }
            Log.e(TAG, "test failed, will exit hearing test...");
            // Reached only after cancellation; run checks canceled and drops this value.
            return 30;
        }

        public final void queueDown() {
            keyEvents.add(new KeyEvent2(KeyEvent2.KEY_DOWN));
        }

        public final void cancel() {
            canceled = true;
            Log.i(TAG, "cancel hearing test");
        }

        // a volume counts as the threshold once DOWN has been pressed at it twice
        public final int confirmVolume(int volume) {
            // The first press at a volume stores 1 and returns -1; the second press at that volume
            // returns it.
            if (pressCounts.containsKey(volume)) {
                Integer val = pressCounts.get(volume);
                if (val != null) {
                    val = val + 1;
                    pressCounts.put(volume, val);
                    if (val >= 2) {
                        return volume;
                    }
                }
            } else {
                pressCounts.put(volume, 1);
            }
            return -1;
        }

        public final void queueUp() {
            keyEvents.add(new KeyEvent2(KeyEvent2.KEY_UP));
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists.
     */
    public static HearingTestExecutor getInstance() {
        if (instance == null) {
            synchronized (HearingTestExecutor.class) {
                if (instance == null) {
                    instance = new HearingTestExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * The previous thread is only flagged to cancel, not joined, so it may still be finishing
     * while the new one starts.
     */
    public synchronized void start2(int earType) {
        if (testThread != null) {
            testThread.cancel();
        }
        // An earType other than the three constants leaves the previous arrays in place, and run
        // then uses one round writing to the left array.
        if (earType == EAR_LEFT) {
            leftResults = new int[FREQUENCIES.length];
            rightResults = null;
        } else if (earType == EAR_RIGHT) {
            leftResults = null;
            rightResults = new int[FREQUENCIES.length];
        } else if (earType == EAR_BOTH) {
            leftResults = new int[FREQUENCIES.length];
            rightResults = new int[FREQUENCIES.length];
        }
        // Records the start as local wall-clock text for getStartTime.
        startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        testThread = new TestThread(earType);
        testThread.start();
        Log.i(TAG, "start hearing test, test type: [" + earType + "]");
    }

    public void pressUp() {
        // Reads the field once because stop can set it to null concurrently; this method is not
        // synchronized.
        TestThread thread = testThread;
        if (thread != null) {
            // 上
            thread.queueUp();
        }
    }

    public void pressDown() {
        TestThread thread = testThread;
        if (thread != null) {
            // 下
            thread.queueDown();
        }
    }

    public String getStartTime() {
        return startTime;
    }

    public void setListener(HearingTestListener listener) {
        this.listener = listener;
    }

    public synchronized void stop() {
        // The listener is cleared first so the cancelled thread, reading null, sends no further
        // callbacks.
        listener = null;
        if (testThread != null) {
            testThread.cancel();
            testThread = null;
        }
    }
}
