/*
 * Callbacks the test thread calls as ears and frequencies start, finish, cancel or produce
 * results.
 */
package hearing;

public interface HearingTestListener {

    void onCancel();

    void onEarStart(int ear);

    void onResult(int[] resultLeft, int[] resultRight);

    void onProgress(int index);

    void onFrequencyDone(int freq);

    void onFrequencyStart(int freq);
}
