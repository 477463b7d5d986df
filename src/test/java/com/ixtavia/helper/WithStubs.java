package com.ixtavia.helper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test of a subclass under Robolectric with the stub servers up and a new database. */
@RunWith(RobolectricTestRunner.class)
public abstract class WithStubs {
    @Before
    public void startStubs() throws Exception {
        AppRunner.startServer();
    }

    @After
    public void stopStubs() {
        AppRunner.stop();
    }
}
