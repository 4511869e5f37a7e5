/*
 * Checks that an exception thrown from o() in a subclass of c comes out of running N as a
 * RuntimeException whose cause carries the original message.
 */
package com.sina.weibo.sdk.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    @Test
    public void failedBackgroundWorkIsReported() {
        c<Void, Void, String> task = new c<Void, Void, String>() {
            @Override
            protected String o() {
                throw new IllegalStateException("failed");
            }
        };
        // task.N::run binds the run method of this task's N field; assertThrows accepts
        // RuntimeException or any subclass of it.
        RuntimeException thrown = assertThrows(RuntimeException.class, task.N::run);
        assertEquals("failed", thrown.getCause().getMessage());
    }
}
