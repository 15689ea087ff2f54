package com.ixreno.contro.haiproseblelibrary.search;

import java.util.ArrayList;
import java.util.List;

/**
 * REPLACEMENT (renamed BLE search library): a list of LE scan tasks run one after another.
 */
public class SearchRequest {
    private final List<SearchTask> mTasks;

    private SearchRequest(List<SearchTask> tasks) {
        mTasks = tasks;
    }

    public List<SearchTask> getTasks() {
        return mTasks;
    }

    public static class SearchTask {
        private final int mDuration;

        SearchTask(int duration) {
            mDuration = duration;
        }

        public int getDuration() {
            return mDuration;
        }
    }

    public static class Builder {
        private final List<SearchTask> mTasks = new ArrayList<>();

        /** times LE scans of duration ms each. */
        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                mTasks.add(new SearchTask(duration));
            }
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(mTasks);
        }
    }
}
