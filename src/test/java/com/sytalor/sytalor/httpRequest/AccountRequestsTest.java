/*
 * Calls httpRequest's version check, password login and SMS-code login against BackendServer and
 * checks the entities that come back. The server is started once for the class. Reply collects a
 * single success or error callback. Its await runs the main looper until the callback lands, so
 * each request is finished before the next one starts. The SMS test reads the code from the
 * captured console, then uses it in order: a wrong code, the real code, then two password logins
 * with it.
 */
package com.sytalor.sytalor.httpRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.Login.LoginEntity;
import com.sytalor.sytalor.entity.appUpdate.UpdateEntity;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.BackendServer;

/** The start-up and login requests of httpRequest against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
	private static final String PARENT = "13900000001";

	@BeforeClass
	public static void backend() {
		// The server must be running before any request is sent.
		BackendServer.ensureRunning();
	}

	/** Collects one callback; the main looper runs until it arrives. */
	static class Reply<T> implements HttpRequestProxy.IHttpResponseCallback<T> {
		/**
		 * Only one of entity and error is set, depending on which callback arrives.
		 */
		T entity;
		String error;
		/**
		 * done is set by both callbacks, so a timeout can be told apart from an error.
		 */
		boolean done;

		@Override
		public void httpResponseSuccess(int code, T entity) {
			this.entity = entity;
			done = true;
		}

		@Override
		public void httpResponseEror(int code, String message) {
			error = message;
			done = true;
		}

		/**
		 * It polls every 10 ms for up to 15 seconds, about 1500 rounds. Each round idles the main
		 * looper so that callbacks posted to it can run.
		 */
		T await() {
			long end = System.currentTimeMillis() + 15000;
			while (!done && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			// A timeout fails with "no answer". An error reply fails here too, so await only ever
			// returns a successful entity.
			assertTrue("no answer", done);
			assertNull(error);
			return entity;
		}
	}

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void versionCheckAnswersTheCurrentVersion() {
		Reply<UpdateEntity> reply = new Reply<>();
		// The version check sends an empty string as its second argument.
		httpRequest.requestApplicationUpdate(context, "", reply);
		UpdateEntity update = reply.await();
		assertEquals("0", update.status.getCode());
		assertEquals("144", update.data.versionsNo);
	}

	@Test
	public void passwordLoginChecksThePassword() {
		Reply<LoginEntity> ok = new Reply<>();
		httpRequest.requestLogin(context, PARENT, "parent123", "device", ok);
		LoginEntity login = ok.await();
		assertEquals("0", login.getStatus().getCode());
		assertFalse(login.getData().getToken().isEmpty());
		// This parent's login brings two pupils and no teacher record.
		assertEquals(2, login.getData().getStudents().size());
		assertNull(login.getData().getTeacher());

		Reply<LoginEntity> wrong = new Reply<>();
		httpRequest.requestLogin(context, PARENT, "wrong", "device", wrong);
		LoginEntity refused = wrong.await();
		assertNotEquals("0", refused.getStatus().getCode());
		assertEquals("手机号或密码错误", refused.getStatus().getMessage());
		// A refused login has a status but no data.
		assertNull(refused.getData());
	}

	@Test
	public void smsCodeLogsInOnceAndAWrongCodeIsRefused() {
		PrintStream console = System.out;
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		// The server prints the code to standard output, so the output is captured until the send
		// is answered.
		System.setOut(new PrintStream(sms, true));
		Reply<BaseStatu> sent = new Reply<>();
		try {
			httpRequest.requestPhoneCode(context, PARENT, sent);
			assertEquals("0", sent.await().status.getCode());
		} finally {
			System.setOut(console);
		}
		Matcher matcher = Pattern.compile("code for " + PARENT + ": (\\d{6})").matcher(sms.toString());
		assertTrue(sms.toString(), matcher.find());
		String code = matcher.group(1);

		Reply<BaseStatu> wrong = new Reply<>();
		// The wrong code is chosen so it can never equal the real one. For example, if the real
		// code is 000000, 111111 is sent.
		httpRequest.requestLoginWithPhoneCode(context, PARENT, code.equals("000000") ? "111111" : "000000", wrong);
		assertNotEquals("0", wrong.await().status.getCode());

		Reply<BaseStatu> checked = new Reply<>();
		httpRequest.requestLoginWithPhoneCode(context, PARENT, code, checked);
		assertEquals("0", checked.await().status.getCode());
		Reply<LoginEntity> login = new Reply<>();
		// The SMS code is accepted in place of the password.
		httpRequest.requestLogin(context, PARENT, code, "device", login);
		assertEquals("0", login.await().getStatus().getCode());
		Reply<LoginEntity> again = new Reply<>();
		httpRequest.requestLogin(context, PARENT, code, "device", again);
		// The same code is refused a second time, so it works only once.
		assertNotEquals("0", again.await().getStatus().getCode());
	}
}
