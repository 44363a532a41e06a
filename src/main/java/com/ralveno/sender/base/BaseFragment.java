/*
 * Gives each fragment its own Handler whose messages go to the overridable onMessage hook. The
 * lifecycle overrides only call super, so subclasses can extend them. onDetach adds one step after
 * the library's own detach.
 */
package com.ralveno.sender.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.reflect.Field;

/**
 * Base for the app's fragments. Messages sent to handler reach onMessage, and onDetach() also
 * clears the field mChildFragmentManager through reflection.
 */
public class BaseFragment extends Fragment {
    /**
     * getClass() resolves to the runtime subclass, so a subclass named OrderingFragment gets
     * "OrderingFragment" here, not "BaseFragment".
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Built while the fragment is constructed; a no-argument Handler binds to the constructing
     * thread's Looper, so that thread must have one or construction throws.
     */
    public Handler handler = new MessageHandler();

    /**
     * Empty by default; subclasses override it to handle what they post to handler.
     */
    public void onMessage(Message msg) {
    }

    public void onInit() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clear the library Fragment's private field "mChildFragmentManager" through reflection
        try {
            Field declaredField =
                    Fragment.class.getDeclaredField("mChildFragmentManager");
            // Needed before set(), otherwise writing a private field throws
            // IllegalAccessException.
            declaredField.setAccessible(true);
            // Runs after super.onDetach(), so the library finishes its own detach before the
            // reference is dropped.
            declaredField.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Handler's own handleMessage does nothing, so onMessage does all the work, on the
            // handler's looper thread.
            super.handleMessage(msg);
            onMessage(msg);
        }
    }
}
