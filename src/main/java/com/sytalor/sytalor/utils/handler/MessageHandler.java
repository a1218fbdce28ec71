/*
 * A main-looper Handler that filters messages: senders post as usual, and only messages whose what
 * is in a registered set reach the listener. The set has its own lock because registration may
 * happen on another thread while handleMessage reads it on the main thread. unregistMessages
 * clears the set and removes queued messages with those codes, so nothing registered earlier is
 * delivered afterwards.
 */
package com.sytalor.sytalor.utils.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * Main-thread Handler that passes a message on to its listener only when the message's what has
 * been registered with registMessage. Runnables posted to it run as usual.
 */
public class MessageHandler extends Handler {

	/**
	 * Receives the registered messages.
	 */
	public interface HandlerMessageListener {
		void handleMessage(Message msg);
	}

	private final Set<Integer> mMessages = new HashSet<Integer>();
	private HandlerMessageListener mListener;

	public MessageHandler(HandlerMessageListener listener) {
		// The handler is bound to the main looper whatever thread creates it, so the listener
		// always runs on the UI thread.
		super(Looper.getMainLooper());
		mListener = listener;
	}

	public void setHandlerMessageListener(HandlerMessageListener listener) {
		mListener = listener;
	}

	/**
	 * Lets messages with this what through to the listener.
	 */
	public void registMessage(int what) {
		synchronized (mMessages) {
			mMessages.add(what);
		}
	}

	/**
	 * Forgets every registered what and drops their pending messages.
	 */
	public void unregistMessages() {
		synchronized (mMessages) {
			for (Integer what : mMessages) {
				removeMessages(what);
			}
			mMessages.clear();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		boolean registered;
		// The lock covers only the lookup, so the listener runs without holding it and may
		// register or unregister codes itself.
		synchronized (mMessages) {
			registered = mMessages.contains(msg.what);
		}
		// mListener is read once into a local, so the null check and the call use the same
		// listener even if setHandlerMessageListener runs in between.
		HandlerMessageListener listener = mListener;
		if (registered && listener != null) {
			listener.handleMessage(msg);
		}
	}
}
